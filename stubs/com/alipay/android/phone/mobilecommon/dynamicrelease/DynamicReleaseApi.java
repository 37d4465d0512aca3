// Stand-in for the Alipay client libraries's DynamicReleaseApi (com.alipay.android.phone.mobilecommon.dynamicrelease): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.mobilecommon.dynamicrelease;

public class DynamicReleaseApi {
    public static com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseApi getInstance(android.content.Context arg0) { return null; }
    public Object requireBundle(String arg0, com.alipay.android.phone.mobilecommon.dynamicrelease.callback.DynamicReleaseCallback arg1) { return null; }
}
