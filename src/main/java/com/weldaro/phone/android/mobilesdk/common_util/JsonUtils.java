/*
 * Wraps fastjson so that callers never see a parse or serialisation exception. Many method names
 * are aliases that forward to toJSONString, parseObject or parseList. Object results fall back to
 * null, list results to a new empty ArrayList, and map results to an empty HashMap.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers over fastjson. Parsing never throws: bad or empty input gives null
 * (an empty list for the list helpers, an empty map for jsonToMapO).
 */
public class JsonUtils {

    public static String toJSONString(Object object) {
        if (object == null) {
            return null;
        }
        try {
            // A serialisation failure returns null, the same as a null input, so a caller cannot
            // tell the two apart.
            return JSON.toJSONString(object);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return toJSONString(object);
    }

    public static JSONObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Empty text and malformed JSON both come back as null.
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // fastjson maps the fields onto clazz; any mapping or syntax error returns null.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static JSONObject parseJSONObject(String json) {
        return parseObject(json);
    }

    public static JSONObject parseJson(String json) {
        return parseObject(json);
    }

    public static JSONObject parseJsonObject(String json) {
        return parseObject(json);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<T>();
        }
        try {
            List<T> list = JSON.parseArray(json, clazz);
            // A null from fastjson is replaced by an empty list, so callers can iterate without a
            // null check.
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    public static <T> List<T> jsonToArray(String json, Class<T> clazz) {
        return parseList(json, clazz);
    }

    public static Map<String, Object> jsonToMapO(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json != null) {
            // The copy is shallow: nested values remain the same fastjson JSONObject and JSONArray
            // instances.
            map.putAll(json);
        }
        return map;
    }

    public static Map<String, Object> jsonToMapO(String json) {
        // Unreadable text reaches the overload above as null and yields an empty map.
        return jsonToMapO(parseObject(json));
    }
}
