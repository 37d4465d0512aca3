package com.milavan.middleware.octans;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

/**
 * The Octans recorder of the middleware: after a login it checks the config center whether the
 * recorder is on for this rider session and notes the session start when it is.
 */
public class OctansManager {

    private static final String TAG = "OctansManager";
    static final String PREFS = "octans";

    public static void handleRecoder(Application application) {
        if (application == null) {
            return;
        }
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(application, "config-center", "octans_recorder");
        if (model == null || TextUtils.isEmpty(model.getPage_url())) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(model.getPage_url());
            if (json == null || !Boolean.TRUE.equals(json.getBoolean("enable"))) {
                return;
            }
            application.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putLong("session_start", System.currentTimeMillis()).apply();
        } catch (Exception e) {
            Log.w(TAG, "unreadable recorder config", e);
        }
    }
}
