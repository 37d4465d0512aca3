// Stand-in for the mini-app/H5 container framework's EngineType (com.alipay.mobile.nebulax.engine.api): TODO
package com.alipay.mobile.nebulax.engine.api;

public class EngineType {
    public static String COMP;
    public static String CUBE;
    public static String PALADIN;
    public static String WEB;
}
