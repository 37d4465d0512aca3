// Stand-in for the mini-app/H5 container framework's H5RegionProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class H5RegionProvider {
    public String getRpcOperationTypeRegion(String arg0) { return null; }
}
