// Stand-in for the H5 container (Nebula)'s H5TinyAppProviderImpl (com.alipay.mobile.nebulaappproxy.provider): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulaappproxy.provider;

public class H5TinyAppProviderImpl {
    public boolean favoriteMenuItemHideByJSAPI(com.alipay.mobile.h5container.api.H5Page arg0) { return false; }
    public Boolean rpcResultContainsFavoriteItem(com.alipay.mobile.h5container.api.H5Page arg0, String arg1) { return null; }
}
