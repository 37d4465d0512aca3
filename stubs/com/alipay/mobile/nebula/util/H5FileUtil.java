// Stand-in for the mini-app/H5 container framework's H5FileUtil (com.alipay.mobile.nebula.util): TODO
package com.alipay.mobile.nebula.util;

public class H5FileUtil {
    public static void delete(java.io.File arg0) { }
    public static boolean exists(java.io.File arg0) { return false; }
}
