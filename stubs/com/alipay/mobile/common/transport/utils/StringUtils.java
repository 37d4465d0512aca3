// Stand-in for the mPaaS common libraries's StringUtils (com.alipay.mobile.common.transport.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.transport.utils;

public class StringUtils {
    public static boolean contains(String arg0, String arg1) { return false; }
}
