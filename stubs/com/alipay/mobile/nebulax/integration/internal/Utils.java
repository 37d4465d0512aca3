// Stand-in for the H5 container (Nebula)'s Utils (com.alipay.mobile.nebulax.integration.internal): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.integration.internal;

public class Utils {
    public static Object getApplicationContext() { return null; }
}
