// Stand-in for the mPaaS framework's ConfigService (com.alipay.mobile.base.config): the switch/config service; the framework
// makes it from the class that the meta-info table names (impl.ConfigServiceImpl).
package com.alipay.mobile.base.config;

import java.util.Map;

public abstract class ConfigService {
    public abstract String getConfig(String key);

    public abstract void saveConfigs(Map<String, String> configs);
}
