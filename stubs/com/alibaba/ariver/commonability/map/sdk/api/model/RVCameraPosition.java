// Stand-in for the mini-app/H5 container framework's RVCameraPosition (com.alibaba.ariver.commonability.map.sdk.api.model): TODO
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVCameraPosition {
}
