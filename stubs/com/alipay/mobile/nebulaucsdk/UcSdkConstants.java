// Stand-in for the mini-app/H5 container framework's UcSdkConstants (com.alipay.mobile.nebulaucsdk): TODO
package com.alipay.mobile.nebulaucsdk;

public class UcSdkConstants {
    public static String PURE_SO_NAME;
    public static String SO_NAME;
    public static String UC_VERSION;
}
