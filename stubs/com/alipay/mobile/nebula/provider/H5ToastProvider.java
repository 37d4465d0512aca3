// Stand-in for the mini-app/H5 container framework's H5ToastProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class H5ToastProvider {
    public void showToastWithSuper(android.app.Activity arg0, String arg1, String arg2, int arg3) { }
}
