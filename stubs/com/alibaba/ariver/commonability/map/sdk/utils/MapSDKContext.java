// Stand-in for the mini-app/H5 container framework's MapSDKContext (com.alibaba.ariver.commonability.map.sdk.utils): TODO
package com.alibaba.ariver.commonability.map.sdk.utils;

public class MapSDKContext {

    public static class MapSDK {
    }
}
