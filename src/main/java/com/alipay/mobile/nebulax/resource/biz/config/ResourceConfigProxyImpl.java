/*
 * Loads a remote JSON config once per process and reapplies it on every change. On an IO thread,
 * if the config's "switch" field is "yes", it writes each entry of its "config" object under an
 * expanded key name into both an in-memory map and the storage DAO. getConfig reads the memory map
 * first, then storage, caching any non-empty stored value, and finally returns the caller's
 * default. putConfig writes through to both layers, and enableNewConfig exposes the static switch
 * flag set during parsing.
 */
package com.alipay.mobile.nebulax.resource.biz.config;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.resource.api.NXResourceConfigProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.ConfigStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ResourceConfigProxyImpl implements NXResourceConfigProxy {

    private static final String TAG = "NebulaX.AriverRes:Config";
    /**
     * Static, so the config listener is registered at most once per process, whichever instance
     * calls init first.
     */
    private static AtomicBoolean hasInit = new AtomicBoolean(false);
    /**
     * Written on the IO thread in applyConfig and read from other threads through enableNewConfig,
     * hence volatile; stays false until a config whose switch is "yes" has been parsed.
     */
    private static volatile boolean canUseClientConfig = false;

    /**
     * Concurrent because applyConfigInternal fills it on an IO thread while getConfig reads it on
     * callers' threads.
     */
    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();
    private ConfigStorage configDao = new ConfigStorage();

    public static boolean enableNewConfig() {
        return canUseClientConfig;
    }

    private void applyConfig(final String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return;
        }
        // Parsing and storage writes run off the calling thread, so a getConfig right after init
        // may not yet see values from this config.
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                JSONObject configObj = JSONUtils.parseObject(configJson);
                if (configObj == null) {
                    return;
                }
                RVLogger.d(TAG, "applyConfig: " + configJson);
                // A missing field or any value other than "yes" (case-insensitive) turns the
                // switch off, but values already cached or stored are left in place.
                canUseClientConfig = "yes".equalsIgnoreCase(JSONUtils.getString(configObj, "switch", null));
                if (!canUseClientConfig) {
                    return;
                }
                JSONObject config = JSONUtils.getJSONObject(configObj, "config", null);
                if (config != null) {
                    applyConfigInternal(config);
                }
            }
        });
    }

    private void applyConfigInternal(JSONObject config) {
        Set<String> keys = config.keySet();
        List<Pair<String, String>> valuePairs = new ArrayList<>();
        for (String key : keys) {
            String value = config.getString(key);
            // Example: key "al" with value "5" is cached and stored as appPoolLimit -> "5"; keys
            // with no mapping pass through unchanged.
            String mapKey = mapKey(key);
            memoryCache.put(mapKey, value);
            valuePairs.add(new Pair<>(mapKey, value));
        }
        // Stored as one batch after the loop, under the mapped names, which are the names
        // getConfig looks up.
        configDao.saveConfigValues(valuePairs);
    }

    //配置key简写形式
    private static String mapKey(String key) {
        if ("al".equals(key)) {
            return "appPoolLimit";
        } else if ("lr".equals(key)) {
            return "limitReqRate";
        } else if ("ur".equals(key)) {
            return "updateReqRate";
        } else if ("fpr".equals(key)) {
            return "forcePreReqRate";
        } else if ("pr".equals(key)) {
            return "preReqRate";
        } else if ("ar".equals(key)) {
            return "asyncReqRate";
        } else if ("et".equals(key)) {
            return "expireTime";
        } else if ("rmt".equals(key)) {
            return "resMainDocInvalidTime";
        }
        return key;
    }

    @Override
    public void init() {
        // getAndSet makes check-and-mark one atomic step, so concurrent first calls register only
        // one listener.
        if (!hasInit.getAndSet(true)) {
            String configJson = NXResourceUtils.getConfig("h5_nbmngconfig", new RVConfigService.OnConfigChangeListener() {
                @Override
                public void onChange(String s) {
                    applyConfig(s);
                }
            });
            // The listener handles later changes, and the value returned now is applied
            // immediately; an empty or null value is ignored by applyConfig.
            applyConfig(configJson);
        }
    }

    @Override
    public String getConfig(String configName, String defaultValue) {
        // Called on every read so loading is lazy; after the first call it does nothing.
        init();
        if (memoryCache.containsKey(configName)) {
            return memoryCache.get(configName);
        }
        // The empty-string default means an empty stored value is neither cached nor returned, so
        // defaultValue wins.
        String configValue = configDao.getConfigValue(configName, "");
        if (!TextUtils.isEmpty(configValue)) {
            memoryCache.put(configName, configValue);
            return configValue;
        }
        return defaultValue;
    }

    @Override
    public void putConfig(String configName, String value) {
        // Empty names are dropped without touching either layer.
        if (TextUtils.isEmpty(configName)) {
            return;
        }
        memoryCache.put(configName, value);
        configDao.saveConfigValue(configName, value);
    }

}
