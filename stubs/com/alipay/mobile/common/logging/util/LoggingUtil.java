// Stand-in for the mini-app/H5 container framework's LoggingUtil (com.alipay.mobile.common.logging.util): TODO
package com.alipay.mobile.common.logging.util;

public class LoggingUtil {
    public static String throwableToString(Throwable arg0) { return null; }
}
