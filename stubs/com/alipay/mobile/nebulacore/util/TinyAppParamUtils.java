// Stand-in for the H5 container (Nebula)'s TinyAppParamUtils (com.alipay.mobile.nebulacore.util): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulacore.util;

public class TinyAppParamUtils {
    public static boolean getAppId(com.alipay.mobile.h5container.api.H5Page arg0) { return false; }
}
