// Stand-in for the H5 container (Nebula)'s H5DevConfig (com.alipay.mobile.nebula.dev): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.dev;

public class H5DevConfig {
    public static boolean getBooleanConfig(String arg0, boolean arg1) { return false; }
    public static Object getStringConfig(String arg0, Object arg1) { return null; }
    public static String getStringConfig(String arg0, String arg1) { return null; }
    public static void setBooleanConfig(String arg0, boolean arg1) { }
    public static void setStringConfig(String arg0, String arg1) { }
}
