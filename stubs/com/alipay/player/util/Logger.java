// Stand-in for the Alipay player's Logger (com.alipay.player.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.player.util;

public class Logger {
    public static void d(String arg0, String arg1) { }
    public static void e(String arg0, Throwable arg1) { }
}
