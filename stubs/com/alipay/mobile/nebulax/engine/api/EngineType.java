// Stand-in for the H5 container (Nebula)'s EngineType (com.alipay.mobile.nebulax.engine.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.engine.api;

public class EngineType {
    public static String COMP;
    public static String CUBE;
    public static String PALADIN;
    public static String WEB;
}
