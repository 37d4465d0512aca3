/*
 * Reads and writes String and long values in one private SharedPreferences file of the application
 * context, and provideUnified opens other files under a shared name prefix. Each accessor
 * tolerates a missing context: getSharedPreferences then returns null, put calls do nothing and
 * get calls return the caller's default.
 */
package me.ele.util;

import android.content.Context;
import android.content.SharedPreferences;

import me.ele.deadpool.StringLookup;
import me.ele.foundation.Application;

public class SharedPreferencesUtils {
    // SharedPreferenced
    private static final String SP__FILE_NAME = StringLookup.lookup("");

    public static final String SP_KEY_APPLIST_DATE = StringLookup.lookup("");

    private final static String SP_PREFIX = StringLookup.lookup("");

    /**
     * Adds SP_PREFIX in front of the name so these files share a prefix. The context and mode are
     * passed through unchanged, with no null check.
     */
    public static SharedPreferences provideUnified(Context mContext, String name, int mode) {
        return mContext.getSharedPreferences(SP_PREFIX + name, mode);
    }

    /**
     * 获取SharedPreferences
     */
    public static SharedPreferences getSharedPreferences() {
        // Looked up on every call rather than cached, so calls made before a context is available
        // fall back without error.
        Context context = Application.getApplicationContext();
        if (context != null) {
            return context.getSharedPreferences(SP__FILE_NAME, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    /**
     * String类型存储数据
     */
    public static void putString(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // apply updates memory at once and writes to disk asynchronously, reporting no result.
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * String类型读取数据
     */
    public static String getString(String key, String defaultValue) {
        String value = defaultValue;
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // Returns defaultValue when the key is absent. A key stored with a different type
            // makes SharedPreferences throw ClassCastException.
            value = sharedPreferences.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * Long类型存储数据
     */
    public static void putLong(String key, long value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // Like putString, this stores through apply, so the write reaches disk asynchronously
            // and silently.
            sharedPreferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * Long类型读取数据
     */
    public static long getLong(String key, long defaultValue) {
        long value = defaultValue;
        SharedPreferences sharedPreferences = getSharedPreferences();
        if (sharedPreferences != null) {
            // Returns defaultValue when the key is absent. A key stored as another type throws
            // ClassCastException.
            value = sharedPreferences.getLong(key, defaultValue);
        }
        return value;
    }
}
