// Stand-in for the mini-app/H5 container framework's TaConfigProvider (com.alipay.mobile.nebula.provider): TODO
package com.alipay.mobile.nebula.provider;

public class TaConfigProvider {
    public Object getTinyAppConfig(String arg0, String arg1) { return null; }
}
