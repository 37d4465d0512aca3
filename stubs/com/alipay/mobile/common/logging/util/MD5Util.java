// Stand-in for the mini-app/H5 container framework's MD5Util (com.alipay.mobile.common.logging.util): TODO
package com.alipay.mobile.common.logging.util;

public class MD5Util {
    public static String encrypt(String arg0) { return null; }
}
