// Stand-in for the mini-app/H5 container framework's H5AppCenterPresetProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class H5AppCenterPresetProvider {
    public String getTinyCommonApp() { return null; }
}
