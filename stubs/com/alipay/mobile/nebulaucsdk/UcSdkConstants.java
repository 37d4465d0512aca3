// Stand-in for the H5 container (Nebula)'s UcSdkConstants (com.alipay.mobile.nebulaucsdk): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaucsdk;

public class UcSdkConstants {
    public static String PURE_SO_NAME;
    public static String SO_NAME;
    public static String UC_VERSION;
}
