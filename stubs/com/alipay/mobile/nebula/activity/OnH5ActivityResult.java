// Stand-in for the H5 container (Nebula)'s OnH5ActivityResult (com.alipay.mobile.nebula.activity): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.activity;

public class OnH5ActivityResult {
    public void onGetResult(int arg0, int arg1, android.content.Intent arg2) { }
}
