// Stand-in for the H5 container (Nebula)'s NebulaAppType (com.alipay.mobile.nebulax.engine.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.engine.api;

public class NebulaAppType {
    public static String NATIVE_CUBE;
    public static String TINY_GAME;
    public static String TINY_HYBRID;
    public static String WEB_CUBE;
    public static String WEB_MIX;
}
