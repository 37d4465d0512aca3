/*
 * Reads and writes strings in one private preferences file, named by SP_NAME.
 */
package com.milavan.wireless.android.sdk.iotmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IoT manager's own preferences file.
 */
public class SpUtil {

    private static final String SP_NAME = "iot_device_manager";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never written.
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to the next getString
        // at once.
        sp(context).edit().putString(key, value).apply();
    }
}
