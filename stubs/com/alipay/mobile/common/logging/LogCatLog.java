// Stand-in for the mPaaS common libraries's LogCatLog (com.alipay.mobile.common.logging): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging;

public class LogCatLog {
    public static void i(String arg0, String arg1) { }
}
