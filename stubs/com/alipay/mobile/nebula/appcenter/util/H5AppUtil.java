// Stand-in for the H5 container (Nebula)'s H5AppUtil (com.alipay.mobile.nebula.appcenter.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.appcenter.util;

public class H5AppUtil {
    public static boolean isOuterTinyAppId(String arg0) { return false; }
}
