// Stand-in for the H5 container (Nebula)'s H5FileUtil (com.alipay.mobile.nebula.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.util;

public class H5FileUtil {
    public static void delete(java.io.File arg0) { }
    public static boolean exists(java.io.File arg0) { return false; }
}
