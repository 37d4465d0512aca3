package com.milavan.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.milavan.sdk.CourierSDK;

import java.util.UUID;

/** What the SDK tells the API about where it runs: its user agent and an install id. */
public class Environment {

    private static final String PREFERENCES = "courier_sdk_env";
    private static final String KEY_DEVICE_ID = "device_id";

    public static String getUserAgent(Context context) {
        return "CourierSDK/" + CourierSDK.SDK_VERSION + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MANUFACTURER + " " + Build.MODEL + ") " + context.getPackageName();
    }

    /** An id made once per install and kept, so the server can tell this device apart. */
    public static synchronized String deviceID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
