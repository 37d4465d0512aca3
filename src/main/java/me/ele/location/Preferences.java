/*
 * Thin wrappers over one private SharedPreferences file: each put opens an editor and applies one
 * value, and each get returns the stored value, or the default when the key is absent.
 */
package me.ele.location;

import android.content.Context;
import android.content.SharedPreferences;

/** The periodic location settings kept across process restarts (listener class, interval). */
class Preferences {

    private static final String NAME = "me.ele.location";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static void put(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once; a read made right after in
        // the same process still sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    static void put(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    static String get(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    static long get(Context context, String key, long defaultValue) {
        return sp(context).getLong(key, defaultValue);
    }
}
