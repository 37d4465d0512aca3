/*
 * Reports true only when the text parses as a JSON object; a parse exception or a null result
 * gives false.
 */
package com.milavan.bluetoothsdk.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
	/**
	 * 判断是否是json格式标准
	 */
    public static boolean isJsonFormat(String jsonStr) {
        boolean isJsonFormat = true;
        try {
            if (JSON.parseObject(jsonStr) == null) isJsonFormat = false;
        } catch (Exception e) {
            isJsonFormat = false;
        }
        return isJsonFormat;
    }
}
