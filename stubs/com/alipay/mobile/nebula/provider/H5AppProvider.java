// Stand-in for the H5 container (Nebula)'s H5AppProvider (com.alipay.mobile.nebula.provider): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebula.provider;

public class H5AppProvider {
    public com.alipay.mobile.nebula.appcenter.model.AppInfo getAppInfo(String arg0) { return null; }
    public String getWalletConfigNebulaVersion(String arg0) { return null; }
    public void offlineFromOpenPlat(String arg0) { }
}
