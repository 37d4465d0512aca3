// Stand-in for the mini-app/H5 container framework's TinyAppLoggerUtils (com.alipay.mobile.nebulaappproxy.utils): TODO
package com.alipay.mobile.nebulaappproxy.utils;

public class TinyAppLoggerUtils {
    public static void markSpmExpose(float arg0, String arg1, String arg2, String arg3) { }
    public static void markSpmExpose(float arg0, String arg1, java.util.Map arg2) { }
}
