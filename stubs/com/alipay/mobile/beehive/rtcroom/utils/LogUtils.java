// Stand-in for the Beehive components's LogUtils (com.alipay.mobile.beehive.rtcroom.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.rtcroom.utils;

public class LogUtils {
    public static void d(String arg0, String arg1) { }
    public static void debug(String arg0, String arg1) { }
    public static void e(String arg0, String arg1) { }
    public static void e(String arg0, Throwable arg1) { }
    public static void error(String arg0, Throwable arg1) { }
    public static void i(String arg0, String arg1) { }
    public static void w(String arg0, String arg1) { }
}
