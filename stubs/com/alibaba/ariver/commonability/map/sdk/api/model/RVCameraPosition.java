// Stand-in for the mini-app container (Ariver)'s RVCameraPosition (com.alibaba.ariver.commonability.map.sdk.api.model): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVCameraPosition {
}
