// Stand-in for the H5 container (Nebula)'s H5IOUtils (com.alipay.mobile.nebula.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.util;

public class H5IOUtils {
    public static byte[] getBuf(int arg0) { return null; }
    public static void returnBuf(byte[] arg0) { }
}
