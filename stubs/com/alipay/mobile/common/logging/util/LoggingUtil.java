// Stand-in for the mPaaS common libraries's LoggingUtil (com.alipay.mobile.common.logging.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging.util;

public class LoggingUtil {
    public static String throwableToString(Throwable arg0) { return null; }
}
