// Stand-in for the mini-app/H5 container framework's OnH5ActivityResult (com.alipay.mobile.nebula.activity): TODO
package com.alipay.mobile.nebula.activity;

public class OnH5ActivityResult {
    public void onGetResult(int arg0, int arg1, android.content.Intent arg2) { }
}
