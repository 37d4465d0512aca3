// Stand-in for the mini-app container (Ariver)'s MapSDKContext (com.alibaba.ariver.commonability.map.sdk.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.commonability.map.sdk.utils;

public class MapSDKContext {

    public static class MapSDK {
    }
}
