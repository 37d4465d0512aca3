// Stand-in for the mini-app/H5 container framework's DynamicReleaseApi (com.alipay.android.phone.mobilecommon.dynamicrelease): TODO
package com.alipay.android.phone.mobilecommon.dynamicrelease;

public class DynamicReleaseApi {
    public static Object getInstance(android.content.Context arg0) { return null; }
}
