package com.weldaro.phone.android.mobilesdk.common_util.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags and texts of the app in the preference file that ShareStoreHelper keeps: both read and
 * write the same keys (is_ticket_tip_shown, upload_pic).
 */
public class SharedPrefUtil {

    static final String FILE = "DwdSharedDataStore";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }
}
