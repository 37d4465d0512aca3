// Stand-in for the mini-app/H5 container framework's H5DevConfig (com.alipay.mobile.nebula.dev): TODO
package com.alipay.mobile.nebula.dev;

public class H5DevConfig {
    public static boolean getBooleanConfig(String arg0, boolean arg1) { return false; }
    public static Object getStringConfig(String arg0, Object arg1) { return null; }
    public static String getStringConfig(String arg0, String arg1) { return null; }
    public static void setBooleanConfig(String arg0, boolean arg1) { }
    public static void setStringConfig(String arg0, String arg1) { }
}
