// Stand-in for the mini-app/H5 container framework's H5UpdateAppCallback (com.alipay.mobile.nebula.callback): TODO
package com.alipay.mobile.nebula.callback;

public class H5UpdateAppCallback {
    public void onResult(boolean arg0, boolean arg1) { }
}
