package com.weldaro.phone.android.mobilesdk.common_util.preference;

import android.content.Context;

/**
 * Texts and numbers kept in the app's preference file (the same file as SharedPrefUtil).
 */
public class PreferenceUtils {

    public static String getString(Context context, String key) {
        return SharedPrefUtil.prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefUtil.prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return SharedPrefUtil.prefs(context).getLong(key, 0L);
    }
}
