// Stand-in for the mini-app/H5 container framework's H5AppProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class H5AppProvider {
    public com.alipay.mobile.nebula.appcenter.model.AppInfo getAppInfo(String arg0) { return null; }
    public void getWalletConfigNebulaVersion(String arg0) { }
    public void offlineFromOpenPlat(String arg0) { }
}
