// Stand-in for the H5 container (NebulaX)'s NebulaAppType (com.alipay.mobile.nebulax.engine.api): the app type names an app's start parameters carry.
package com.alipay.mobile.nebulax.engine.api;

public class NebulaAppType {
    public static final String NATIVE_CUBE = "NATIVE_CUBE";
    public static final String WEB_CUBE = "WEB_CUBE";
    public static final String TINY_GAME = "TINY_GAME";
    public static final String WEB_MIX = "WEB_MIX";
    public static final String TINY_HYBRID = "TINY_HYBRID";
}
