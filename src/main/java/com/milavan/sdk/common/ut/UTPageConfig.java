package com.milavan.sdk.common.ut;

import com.milavan.phoenix.Target;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page URL to route key, so tracking can name a page by the route that opened it.
 */
public class UTPageConfig {

    private static final Map<String, String> PAGE_MAP = new ConcurrentHashMap<>();

    public static Map<String, String> pageMap() {
        return new NullSafeMap(PAGE_MAP);
    }

    /** Adds every routed page of the table under its key. */
    public static void savePageMap(Map<String, Target> targetMap) {
        if (targetMap == null) {
            return;
        }
        for (Map.Entry<String, Target> entry : targetMap.entrySet()) {
            Target target = entry.getValue();
            if (target != null && target.getPageUrl() != null && entry.getKey() != null) {
                PAGE_MAP.put(target.getPageUrl(), entry.getKey());
            }
        }
    }

    /** The route key of a page URL, or null. */
    public static String keyOf(String pageUrl) {
        return pageUrl == null ? null : PAGE_MAP.get(pageUrl);
    }

    /** Drops entries with a null key or value, which the concurrent map cannot hold. */
    private static class NullSafeMap extends java.util.AbstractMap<String, String> {
        private final Map<String, String> map;

        NullSafeMap(Map<String, String> map) {
            this.map = map;
        }

        @Override
        public String put(String key, String value) {
            if (key == null || value == null) {
                return null;
            }
            return map.put(key, value);
        }

        @Override
        public String get(Object key) {
            return key == null ? null : map.get(key);
        }

        @Override
        public java.util.Set<Entry<String, String>> entrySet() {
            return map.entrySet();
        }
    }
}
