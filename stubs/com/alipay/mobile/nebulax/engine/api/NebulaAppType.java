// Stand-in for the mini-app/H5 container framework's NebulaAppType (com.alipay.mobile.nebulax.engine.api): TODO
package com.alipay.mobile.nebulax.engine.api;

public class NebulaAppType {
    public static String NATIVE_CUBE;
    public static String TINY_GAME;
    public static String TINY_HYBRID;
    public static String WEB_CUBE;
    public static String WEB_MIX;
}
