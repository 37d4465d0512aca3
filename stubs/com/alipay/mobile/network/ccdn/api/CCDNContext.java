// Stand-in for the mini-app/H5 container framework's CCDNContext (com.alipay.mobile.network.ccdn.api): TODO
package com.alipay.mobile.network.ccdn.api;

public class CCDNContext {
    public com.alipay.mobile.network.ccdn.api.PackageService getPackageService(boolean arg0) { return null; }
}
