// Stand-in for the CCDN package service's CCDNContext (com.alipay.mobile.network.ccdn.api): the CCDN services; no CCDN is reachable in this build, so there is no package service (null).
package com.alipay.mobile.network.ccdn.api;

public class CCDNContext {
    public PackageService getPackageService(boolean create) {
        return null;
    }
}
