/*
 * Each call fetches the SDK's preferences through CourierSDK.instance(), so the SDK must be set up
 * first. Writes use apply, which returns before the value reaches disk.
 */
package com.milavan.sdk.common.util;

import com.milavan.sdk.CourierSDK;

/** Flags and strings kept in the SDK's preferences. */
public class PreferencesUtils {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return CourierSDK.instance().preferences().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        CourierSDK.instance().preferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return CourierSDK.instance().preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        CourierSDK.instance().preferences().edit().putString(key, value).apply();
    }
}
