package com.milavan.sdk.common.weex.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Shared helpers of the SDK's Weex modules. */
public class WeexManager {

    private static final Map<String, JSCallback> CALLBACKS = new ConcurrentHashMap<>();

    /** Keeps a page's callback under the API it asked for (the latest one wins). */
    public static void addCallback(String api, JSCallback callback) {
        if (api != null && callback != null) {
            CALLBACKS.put(api, callback);
        }
    }

    /** The response as the JSON map a Weex callback hands to the page. */
    public static Map<String, Object> getResponseMap(Object response) {
        return response == null ? new JSONObject() : (JSONObject) JSON.toJSON(response);
    }
}
