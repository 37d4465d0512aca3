package com.milavan.wireless.divine.util;

import com.alibaba.fastjson.JSON;

/**
 * JSON text of a value for the stat logs: a String is kept as it is, anything else is serialised;
 * null or a failure gives the fallback.
 */
public class JSONUtil {

    public static String toString(Object value, String fallback) {
        if (value == null) {
            return fallback;
        }
        if (value instanceof String) {
            return (String) value;
        }
        try {
            return JSON.toJSONString(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
