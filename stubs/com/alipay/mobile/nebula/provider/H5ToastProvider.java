// Stand-in for the H5 container (Nebula)'s H5ToastProvider (com.alipay.mobile.nebula.provider): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.provider;

public class H5ToastProvider {
    public void showToastWithSuper(android.app.Activity arg0, String arg1, String arg2, int arg3) { }
}
