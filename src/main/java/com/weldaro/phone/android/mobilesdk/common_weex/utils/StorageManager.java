/*
 * Holds strings in memory as a map of groups, each holding its own key-to-value map, shared across
 * the process. All three methods lock the class, and nothing is written to disk, so values vanish
 * with the process.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Values handed between Weex screens in this process, by group and key.
 */
public class StorageManager {

    private static final Map<String, Map<String, String>> cache = new HashMap<>();

    public static synchronized void putToCache(String group, String key, String value) {
        Map<String, String> values = cache.get(group);
        // A group's map is made on its first put and is never dropped, even once emptied.
        if (values == null) {
            values = new HashMap<>();
            cache.put(group, values);
        }
        values.put(key, value);
    }

    public static synchronized String get(String group, String key, String defValue) {
        Map<String, String> values = cache.get(group);
        String value = values == null ? null : values.get(key);
        // A missing group, a missing key or a stored null all give defValue.
        return value == null ? defValue : value;
    }

    public static synchronized void removeFromCache(String group, String key) {
        Map<String, String> values = cache.get(group);
        if (values != null) {
            values.remove(key);
        }
    }
}
