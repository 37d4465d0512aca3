// Stand-in for Weex v1's WXJsonUtils (com.taobao.weex.utils): JSON lists through fastjson; a stand-in.
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class WXJsonUtils {
    public static <T> List<T> getList(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            WXLogUtils.e("getList", e);
            return null;
        }
    }
}
