// Stand-in for the mPaaS framework's ConfigService (com.alipay.mobile.base.config): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.base.config;

public class ConfigService {
    public String getConfig(String arg0) { return null; }
    public void saveConfigs(java.util.Map arg0) { }
}
