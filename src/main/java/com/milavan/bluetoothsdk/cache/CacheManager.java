/*
 * Lazily created singleton that validates keys and delegates every read and write to
 * CNSharedPreferences. The in-memory map is not used by set or get.
 */
package com.milavan.bluetoothsdk.cache;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class CacheManager {

    private static CacheManager instance;
    private HashMap<String, String> mCache;

    private CacheManager() {
        mCache = new HashMap<String, String>();
    }

    /**
     * Double-checked locking creates at most one instance under the class lock, and later calls
     * skip the lock.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public boolean set(Context context, String key, String value) {
        // Null or empty keys are rejected with false, and nothing is written.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        CNSharedPreferences.set(context, key, value);
        return true;
    }

    public String get(Context context, String key) {
        // Returns null for an invalid key, but "" for a valid key with no stored value.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return CNSharedPreferences.get(context, key);
    }


}
