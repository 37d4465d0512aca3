// Stand-in for the mini-app/H5 container framework's LogCatLog (com.alipay.mobile.common.logging): TODO
package com.alipay.mobile.common.logging;

public class LogCatLog {
    public static void i(String arg0, String arg1) { }
}
