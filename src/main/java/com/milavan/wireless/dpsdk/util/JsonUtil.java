package com.milavan.wireless.dpsdk.util;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the parameters a dp plugin is given; a missing or unreadable key gives the caller's default.
 */
public class JsonUtil {

    private final JSONObject params;

    public JsonUtil(JSONObject params) {
        this.params = params == null ? new JSONObject() : params;
    }

    public String getParamString(String key, String defaultValue) {
        try {
            String value = params.getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public JSONObject getParamJsonObject(String key, JSONObject defaultValue) {
        try {
            JSONObject value = params.getJSONObject(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Values become strings, nested objects JSON text, in the object's key order. */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json != null) {
            for (String key : json.keySet()) {
                map.put(key, json.getString(key));
            }
        }
        return map;
    }
}
