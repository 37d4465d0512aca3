// Stand-in for the CCDN package service's CCDNContext (com.alipay.mobile.network.ccdn.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.network.ccdn.api;

public class CCDNContext {
    public com.alipay.mobile.network.ccdn.api.PackageService getPackageService(boolean arg0) { return null; }
}
