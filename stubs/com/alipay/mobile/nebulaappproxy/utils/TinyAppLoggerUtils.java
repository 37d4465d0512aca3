// Stand-in for the H5 container (Nebula)'s TinyAppLoggerUtils (com.alipay.mobile.nebulaappproxy.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappproxy.utils;

public class TinyAppLoggerUtils {
    public static void markSpmExpose(android.content.Context arg0, String arg1, String arg2, String arg3) { }
    public static void markSpmExpose(android.content.Context arg0, String arg1, java.util.Map arg2) { }
}
