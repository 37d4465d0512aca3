// Stand-in for the mini-app/H5 container framework's StringUtils (com.alipay.mobile.common.transport.utils): TODO
package com.alipay.mobile.common.transport.utils;

public class StringUtils {
    public static boolean contains(String arg0, String arg1) { return false; }
}
