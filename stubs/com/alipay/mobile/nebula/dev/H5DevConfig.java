// Stand-in for the H5 container (Nebula)'s H5DevConfig (com.alipay.mobile.nebula.dev): developer settings, kept in the app's preferences "h5_dev_config".
package com.alipay.mobile.nebula.dev;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.nebula.util.H5Utils;

public class H5DevConfig {
    private static SharedPreferences prefs() {
        Context context = H5Utils.getContext();
        return context == null ? null : context.getSharedPreferences("h5_dev_config", Context.MODE_PRIVATE);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getBoolean(key, defaultValue);
    }

    public static String getStringConfig(String key, String defaultValue) {
        SharedPreferences p = prefs();
        return p == null ? defaultValue : p.getString(key, defaultValue);
    }

    public static void setBooleanConfig(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    public static void setStringConfig(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }
}
