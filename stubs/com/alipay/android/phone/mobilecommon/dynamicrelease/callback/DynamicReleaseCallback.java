// Stand-in for the Alipay client libraries's DynamicReleaseCallback (com.alipay.android.phone.mobilecommon.dynamicrelease.callback): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

public class DynamicReleaseCallback {
    public void onCancelled() { }
    public void onFailed(int arg0, String arg1) { }
    public void onFinish() { }
    public void onStart(java.util.List arg0, java.util.List arg1, long arg2) { }
}
