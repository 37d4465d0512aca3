// Stand-in for the H5 container (Nebula)'s NXUtils (com.alipay.mobile.nebulax.engine.common.utils): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.engine.common.utils;

public class NXUtils {
    public static String LOG_TAG;
}
