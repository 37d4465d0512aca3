package com.milavan.operate;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

/**
 * Switches that the operate platform delivers through the config center: an entry (by key) holds
 * a JSON object of named values.
 */
public class DmopConfigurer {

    /** True only when the entry exists and its field is true; anything unreadable counts as off. */
    public static boolean isValueTrue(Context context, String key, String field) {
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(context, "config-center", key);
        if (model == null || TextUtils.isEmpty(model.getPage_url()) || TextUtils.isEmpty(field)) {
            return false;
        }
        try {
            JSONObject json = JSON.parseObject(model.getPage_url());
            return json != null && Boolean.TRUE.equals(json.getBoolean(field));
        } catch (Exception e) {
            return false;
        }
    }
}
