// Stand-in for the Beehive components's PathToLocalUtil (com.alipay.mobile.beehive.plugins.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.beehive.plugins.utils;

public class PathToLocalUtil {
    public static String encodeToLocalId(Object arg0) { return null; }
}
