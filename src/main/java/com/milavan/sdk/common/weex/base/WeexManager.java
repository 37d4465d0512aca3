package com.milavan.sdk.common.weex.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Shared helpers of the SDK's Weex modules. */
public class WeexManager {

    /** The response as the JSON map a Weex callback hands to the page. */
    public static Map<String, Object> getResponseMap(Object response) {
        return response == null ? new JSONObject() : (JSONObject) JSON.toJSON(response);
    }
}
