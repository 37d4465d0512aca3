/*
 * Static wrappers over one private SharedPreferences file named usdk_config. Each put writes one
 * key with apply, which updates memory at once and writes to disk in the background. Each get
 * returns the caller's default when the key is absent.
 */
package com.obrovik.usdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The RFID SDK's settings (current module, fast TID), kept in its own preferences file. */
public class SharedPreferencesUtils {

    private static final String NAME = "usdk_config";

    /**
     * Looked up on every call; Android caches the instance per file name.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return sp(context).getBoolean(key, defaultValue);
    }
}
