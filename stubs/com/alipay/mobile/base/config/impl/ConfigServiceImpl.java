// Stand-in for the mPaaS framework's ConfigServiceImpl (com.alipay.mobile.base.config.impl): no config server here; the configs
// saved in this process are the ones it answers.
package com.alipay.mobile.base.config.impl;

import com.alipay.mobile.base.config.ConfigService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServiceImpl extends ConfigService {
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    @Override
    public String getConfig(String key) {
        return key == null ? null : configs.get(key);
    }

    @Override
    public void saveConfigs(Map<String, String> newConfigs) {
        for (Map.Entry<String, String> entry : newConfigs.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (entry.getValue() == null) {
                configs.remove(entry.getKey());
            } else {
                configs.put(entry.getKey(), entry.getValue());
            }
        }
    }
}
