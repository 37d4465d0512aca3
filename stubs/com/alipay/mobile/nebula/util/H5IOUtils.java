// Stand-in for the mini-app/H5 container framework's H5IOUtils (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class H5IOUtils {
    public static Object getBuf(int arg0) { return null; }
    public static void returnBuf(byte[] arg0) { }
}
