package com.milavan.sdk.config.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Reads the config center's entries from the copy kept on the device (preferences file
 * "config_center", one JSON ConfigModel per "handle/key"). An entry that was never delivered reads
 * as null, and callers then keep their defaults.
 */
public class ConfigCenter {

    private static final String TAG = "ConfigCenter";
    static final String PREFS = "config_center";

    public static ConfigModel getConfigByHandleNameAndKey(Context context, String handleName, String key) {
        if (context == null || TextUtils.isEmpty(handleName) || TextUtils.isEmpty(key)) {
            return null;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(handleName + "/" + key, null);
        if (json == null) {
            return null;
        }
        try {
            return JSON.parseObject(json, ConfigModel.class);
        } catch (Exception e) {
            Log.w(TAG, "unreadable config " + handleName + "/" + key, e);
            return null;
        }
    }

    /** The value of the entry whose handle name and key are both the given name, or null. */
    public static String loadConfigWithUrl(Context context, String name) {
        ConfigModel model = getConfigByHandleNameAndKey(context, name, name);
        return model == null ? null : model.getPage_url();
    }

    /** Notes that a page of the given version was opened. */
    public static void reportOnPageRoute(String pageName, String version, Map<String, String> args) {
        Log.i(TAG, "page route " + pageName + " version " + version + (args == null ? "" : " " + args));
    }
}
