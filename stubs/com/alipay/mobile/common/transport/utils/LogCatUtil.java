// Stand-in for the mini-app/H5 container framework's LogCatUtil (com.alipay.mobile.common.transport.utils): TODO
package com.alipay.mobile.common.transport.utils;

public class LogCatUtil {
    public static void info(String arg0, String arg1) { }
}
