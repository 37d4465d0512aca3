/*
 * Writes one key/value pair through the framework's ConfigService, which is looked up on the first
 * update and cached in a static field for later calls. Each update saves a single-entry map and
 * logs the key and value.
 */
package com.alipay.mobile.nebula.framework.utils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.HashMap;
import java.util.Map;

public class ConfigUtil {

    private static ConfigService configService;

    public static void update(String key, String value) {
        if (null == configService) {
            configService = (ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
            .findServiceByInterface(ConfigService.class.getName());
        }
        Map<String,String> configs = new HashMap<String, String>();
        configs.put(key, value);
        configService.saveConfigs(configs);
        LoggerFactory.getTraceLogger().info("xltest", "更新配置key=" + key + " value=" + value);
    }
}
