// Stand-in for the mini-app/H5 container framework's Logger (com.alipay.player.util): TODO
package com.alipay.player.util;

public class Logger {
    public static void d(String arg0, String arg1) { }
    public static void e(String arg0, Throwable arg1) { }
}
