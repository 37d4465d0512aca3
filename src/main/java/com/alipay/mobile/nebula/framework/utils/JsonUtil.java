/*
 * Wraps fastjson conversion so callers never see an exception: a serialization failure yields the
 * text "null", and a failed object or list parse yields a null reference. Exceptions are discarded
 * without logging.
 */
package com.alipay.mobile.nebula.framework.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtil {
    public static String toJsonString(Object object) {
        try {
            return JSON.toJSON(object).toString();
        } catch (Exception e) {
        }
        return "null";
    }

    public static <T> T toJavaObject(String jsonString, Class<T> clazz) {
        T t;
        try {
            t = JSON.parseObject(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
        return t;
    }

    public static <T> List<T> toListObject(String jsonString, Class<T> clazz) {
        List<T> list = null;
        try {
            list = JSON.parseArray(jsonString, clazz);
        } catch (Exception e) {
            list = null;
        }
        return list;
    }

}
