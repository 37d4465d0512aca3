package com.milavan.sdk.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Turns a bean into the map of its properties, by their JSON names. */
public class BeanUtils {

    /** Null for a null bean or one that is no object (a number, a text). */
    public static Map<String, Object> objectToMap(Object bean) {
        Object json = bean == null ? null : JSON.toJSON(bean);
        return json instanceof JSONObject ? (JSONObject) json : null;
    }
}
