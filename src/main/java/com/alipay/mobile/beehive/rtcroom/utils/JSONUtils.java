package com.alipay.mobile.beehive.rtcroom.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Null-safe reads of a page's JSON params, with the given default where a value is missing or of another type.
 */
public class JSONUtils {

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        Object value = json == null ? null : json.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        Object value = json == null ? null : json.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public static String getString(JSONObject json, String key) {
        Object value = json == null ? null : json.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The object under the key; an empty object when there is none. */
    public static Map<String, Object> getMap(JSONObject json, String key) {
        JSONObject object = json == null ? null : json.getJSONObject(key);
        return object == null ? new JSONObject() : object;
    }
}
