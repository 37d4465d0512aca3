// Stand-in for the mini-app/H5 container framework's LogUtils (com.alipay.mobile.beehive.rtcroom.utils): TODO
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
