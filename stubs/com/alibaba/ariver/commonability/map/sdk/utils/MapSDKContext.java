// Stand-in for the mini-app container (Ariver) map abstraction's MapSDKContext (com.alibaba.ariver.commonability.map.sdk.utils): names the map SDK an object belongs to.
package com.alibaba.ariver.commonability.map.sdk.utils;

public class MapSDKContext {
    public enum MapSDK {
        AMap3D, AMap2D, WebMap
    }
}
