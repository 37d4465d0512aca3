// Stand-in for the mini-app/H5 container framework's PackageService (com.alipay.mobile.network.ccdn.api): TODO
package com.alipay.mobile.network.ccdn.api;

public class PackageService {
    public boolean isEnabled(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0) { return false; }
    public void onAppExit(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0) { }
    public void onAppStart(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0) { }
    public Object preload(com.alipay.mobile.network.ccdn.api.TinyAppInfo arg0, com.alipay.mobile.network.ccdn.api.PreloadListener arg1) { return null; }
}
