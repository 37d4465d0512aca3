// Stand-in for the H5 container (Nebula)'s TinyappUtils (com.alipay.mobile.nebulaappproxy.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappproxy.utils;

public class TinyappUtils {
    public static String getAppIcon(String arg0, Object arg1) { return null; }
    public static String getAppName(String arg0, Object arg1) { return null; }
}
