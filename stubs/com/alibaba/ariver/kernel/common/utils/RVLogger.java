// Stand-in for the mini-app/H5 container framework's RVLogger (com.alibaba.ariver.kernel.common.utils): TODO
package com.alibaba.ariver.kernel.common.utils;

public class RVLogger {
    public static void d(String arg0, String arg1) { }
    public static void e(String arg0, String arg1, Throwable arg2) { }
    public static void e(String arg0, Throwable arg1) { }
    public static void w(String arg0, String arg1) { }
    public static void w(String arg0, String arg1, Throwable arg2) { }
}
