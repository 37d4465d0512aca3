// Stand-in for the mini-app container (Ariver) map abstraction's RVCameraPosition (com.alibaba.ariver.commonability.map.sdk.api.model): a map camera position.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVCameraPosition {
}
