// Stand-in for the CCDN package service's PackageService (com.alipay.mobile.network.ccdn.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.network.ccdn.api;

public class PackageService {
    public boolean isEnabled(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0) { return false; }
    public void onAppExit(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0) { }
    public void onAppStart(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0) { }
    public Object preload(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0, com.alipay.mobile.network.ccdn.api.PreloadListener arg1) { return null; }
}
