/*
 * Holds two parsed configurations, one global and one not. Each is loaded lazily from the Cache on
 * its first lookup and replaced whenever new JSON arrives. It also keeps a registry mapping keys
 * to names.
 */
package me.ele.configmanager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.common.Debuger;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfigManager {
    private static final String TAG = "SdkConfigManager";
    /**
     * register with an existing key replaces its name. getRegedit exposes this map only as a
     * read-only view.
     */
    private final Map<String, String> regedit = new HashMap<String, String>();
    private final Cache cache;
    private OnlineConfig globalSdkConfig;
    private OnlineConfig sdkConfig;

    public SdkConfigManager(Cache cache) {
        this.cache = cache;
    }

    public void register(String key, String name) {
        regedit.put(key, name);
    }

    public void unregister(String key) {
        regedit.remove(key);
    }

    /**
     * The global flag picks which configuration to use. After its first load from the cache, it is
     * not reread from the cache until newConfig replaces it.
     */
    public synchronized OnlineConfig configByName(String sdkName, boolean global) {
        if (!global) {
            if (sdkConfig == null) {
                sdkConfig = fromJsonString(cache.getSdkConfig(false));
            }

            return sdkConfig.getConfig(sdkName);
        } else {
            if (globalSdkConfig == null) {
                globalSdkConfig = fromJsonString(cache.getSdkConfig(true));
            }

            return globalSdkConfig.getConfig(sdkName);
        }
    }

    /** 解析JSON字符串，并更新配置 */
    public synchronized void newConfig(String json, boolean global) {
        if (!global) {
            sdkConfig = fromJsonString(json);
        } else {
            globalSdkConfig = fromJsonString(json);
        }
        // The raw JSON is stored even if it failed to parse, so a later lazy load from the cache
        // would also yield EMPTY.
        cache.updateSdkConfig(json, global);
    }

    public Map<String, String> getRegedit() {
        return Collections.unmodifiableMap(regedit);
    }

    private static OnlineConfig fromJsonString(String json) {
        JSONObject jsonObject = null;
        if (json != null) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                Debuger.debug(TAG, "got malformed json", e);
            }
        }
        // Null or malformed JSON gives OnlineConfig.EMPTY, so callers of configByName never see a
        // null configuration here.
        return (jsonObject != null) ? new OnlineConfig(jsonObject) : OnlineConfig.EMPTY;
    }
}
