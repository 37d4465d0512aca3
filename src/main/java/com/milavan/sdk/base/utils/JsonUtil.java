/*
 * Returns true only when fastjson's parseObject yields a non-null object without throwing; any
 * exception gives false.
 */
package com.milavan.sdk.base.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static boolean isJsonFormat(String jsonStr){
        try {
            if (JSON.parseObject(jsonStr) == null) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
