// Stand-in for the mPaaS common libraries's LogCatUtil (com.alipay.mobile.common.transport.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.transport.utils;

public class LogCatUtil {
    public static void info(String arg0, String arg1) { }
}
