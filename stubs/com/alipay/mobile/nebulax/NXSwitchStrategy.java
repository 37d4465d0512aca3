// Stand-in for the H5 container (Nebula)'s NXSwitchStrategy (com.alipay.mobile.nebulax): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax;

public class NXSwitchStrategy {
    public static Object Type;
    public static Object g(android.content.Context arg0) { return null; }
}
