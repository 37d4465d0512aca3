/*
 * Stores JSONObject values under string keys in a process-wide map, in the SharedPreferences file
 * "hx_cache" as JSON text, or in both, as the mode string chooses. Any other mode makes saveCache
 * and removeCache return false and getCache return null. A null value means removal, which is how
 * removeCache is built on saveCache.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.cache.ICacheService;
import com.milavan.wireless.hybridx.ecology.api.cache.bean.Constant;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cache behind HxCacheSdk: "memory" keeps values for the process, "disk" keeps them in
 * SharedPreferences, "all" writes both and reads memory first.
 */
public class CacheService implements ICacheService {

    private static final String SP_NAME = "hx_cache";
    /**
     * Static, so all instances share one memory cache. ConcurrentHashMap takes no null values,
     * which is why a null value is removed instead of put.
     */
    private static final Map<String, JSONObject> sMemory = new ConcurrentHashMap<>();

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    private SharedPreferences sp() {
        // The context from init wins; without one, the framework's context is used, and without
        // that, disk operations fail.
        Context context = mContext != null ? mContext : ContextUtil.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static boolean memory(String mode) {
        return Constant.Mode.MEMORY.equals(mode) || Constant.Mode.ALL.equals(mode);
    }

    private static boolean disk(String mode) {
        return Constant.Mode.DISK.equals(mode) || Constant.Mode.ALL.equals(mode);
    }

    @Override
    public boolean saveCache(String key, String mode, JSONObject value) {
        // A null key or an unknown mode is rejected before either store is changed.
        if (key == null || (!memory(mode) && !disk(mode))) {
            return false;
        }
        // In "all" mode memory is written first. If no context is found afterwards, the call
        // returns false even though memory was already changed.
        if (memory(mode)) {
            if (value == null) {
                sMemory.remove(key);
            } else {
                sMemory.put(key, value);
            }
        }
        if (disk(mode)) {
            SharedPreferences sp = sp();
            if (sp == null) {
                return false;
            }
            if (value == null) {
                sp.edit().remove(key).apply();
            } else {
                // The value is saved as JSON text; apply commits asynchronously.
                sp.edit().putString(key, value.toJSONString()).apply();
            }
        }
        return true;
    }

    @Override
    public JSONObject getCache(String key, String mode) {
        if (key == null) {
            return null;
        }
        // Memory is consulted first; in "all" mode a memory hit skips disk. A disk hit is not
        // copied into memory.
        if (memory(mode)) {
            JSONObject value = sMemory.get(key);
            if (value != null) {
                return value;
            }
        }
        if (disk(mode)) {
            SharedPreferences sp = sp();
            String json = sp == null ? null : sp.getString(key, null);
            if (json != null) {
                try {
                    // Text that does not parse yields null instead of an exception.
                    return JSON.parseObject(json);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean removeCache(String key, String mode) {
        // Removal is a save of null, so the same mode rules and return values apply.
        return saveCache(key, mode, null);
    }
}
