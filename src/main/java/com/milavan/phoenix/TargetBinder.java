package com.milavan.phoenix;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the route table: route key to Target. A URL is looked up as it is, then by its key, which
 * is the URL without its query, without a "scheme://" prefix.
 */
public class TargetBinder {

    private static final TargetBinder GLOBAL = new TargetBinder(Collections.<String, Target>emptyMap());

    @NonNull
    private volatile Map<String, Target> targetMap;

    public TargetBinder(@NonNull Map<String, Target> targetMap) {
        this.targetMap = new HashMap<>(targetMap);
    }

    public void setTargetMap(@NonNull Map<String, Target> targetMap) {
        this.targetMap = new HashMap<>(targetMap);
    }

    @NonNull
    public Map<String, Target> getTargetMap() {
        return Collections.unmodifiableMap(targetMap);
    }

    @Nullable
    public Target getTarget(@Nullable String url) {
        if (url == null) {
            return null;
        }
        Map<String, Target> map = targetMap;
        Target target = map.get(url);
        if (target != null) {
            return target;
        }
        return map.get(keyOf(url));
    }

    @NonNull
    static String keyOf(@NonNull String url) {
        String key = url;
        int query = key.indexOf('?');
        if (query >= 0) {
            key = key.substring(0, query);
        }
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            key = key.substring(scheme + 3);
        }
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return Uri.decode(key);
    }

    /** The shared table used by PhoenixConfig. */
    @NonNull
    static TargetBinder global() {
        return GLOBAL;
    }

    static void clear() {
        GLOBAL.setTargetMap(Collections.<String, Target>emptyMap());
    }

    static void bindAll(@NonNull Map<String, Target> targets) {
        Map<String, Target> merged = new HashMap<>(GLOBAL.targetMap);
        merged.putAll(targets);
        GLOBAL.setTargetMap(merged);
    }
}
