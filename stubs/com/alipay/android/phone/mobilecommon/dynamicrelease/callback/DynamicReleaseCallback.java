// Stand-in for the mini-app/H5 container framework's DynamicReleaseCallback (com.alipay.android.phone.mobilecommon.dynamicrelease.callback): TODO
package com.alipay.android.phone.mobilecommon.dynamicrelease.callback;

public class DynamicReleaseCallback {
    public void onCancelled() { }
    public void onFailed(int arg0, String arg1) { }
    public void onFinish() { }
    public void onStart(java.util.List arg0, java.util.List arg1, long arg2) { }
}
