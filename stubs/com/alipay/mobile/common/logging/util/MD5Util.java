// Stand-in for the mPaaS common libraries's MD5Util (com.alipay.mobile.common.logging.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.common.logging.util;

public class MD5Util {
    public static String encrypt(String arg0) { return null; }
}
