package com.milavan.sdk.common.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/** Facts about the device that requests report. */
public class DevUtils {

    /** The device as JSON: brand, model, OS version and Android id. */
    public static String getDevInfoJson(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("os", "Android");
            info.put("os_version", Build.VERSION.RELEASE);
            if (context != null) {
                info.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        } catch (JSONException e) {
            // put only fails on non-finite numbers
        }
        return info.toString();
    }
}
