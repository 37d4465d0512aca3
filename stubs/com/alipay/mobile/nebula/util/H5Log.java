// Stand-in for the mini-app/H5 container framework's H5Log (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class H5Log {
    public static void d(String arg0, String arg1) { }
    public static void e(String arg0) { }
    public static void e(String arg0, String arg1) { }
    public static void e(String arg0, String arg1, Throwable arg2) { }
    public static void e(String arg0, Throwable arg1) { }
    public static void w(String arg0, String arg1) { }
    public static void w(String arg0, String arg1, Throwable arg2) { }
}
