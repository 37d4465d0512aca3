// Stand-in for the H5 container (Nebula)'s H5PayUtil (com.alipay.mobile.nebulabiz.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulabiz.utils;

public class H5PayUtil {
    public static String generateH5bizContext4OrderStr(String arg0, String arg1) { return null; }
}
