// Stand-in for the H5 container (Nebula)'s H5UpdateAppCallback (com.alipay.mobile.nebula.callback): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.callback;

public class H5UpdateAppCallback {
    public void onResult(boolean arg0, boolean arg1) { }
}
