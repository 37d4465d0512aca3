// Stand-in for the mini-app/H5 container framework's ConfigService (com.alipay.mobile.base.config): TODO
package com.alipay.mobile.base.config;

public class ConfigService {
    public String getConfig(String arg0) { return null; }
    public void saveConfigs(java.util.Map arg0) { }
}
