// Stand-in for the H5 container (Nebula)'s InsideUtils (com.alipay.mobile.nebula.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.util;

public class InsideUtils {
    public static boolean isInside() { return false; }
}
