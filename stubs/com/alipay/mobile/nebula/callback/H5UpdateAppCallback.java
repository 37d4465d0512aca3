// Stand-in for the H5 container (Nebula)'s H5UpdateAppCallback (com.alipay.mobile.nebula.callback): the result of an app update
// (whether it succeeded, whether anything changed).
package com.alipay.mobile.nebula.callback;

public abstract class H5UpdateAppCallback {
    public abstract void onResult(boolean success, boolean isLimit);
}
