// Stand-in for the Alipay client libraries's DynamicReleaseApi (com.alipay.android.phone.mobilecommon.dynamicrelease): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.mobilecommon.dynamicrelease;

public class DynamicReleaseApi {
    public static Object getInstance(android.content.Context arg0) { return null; }
}
