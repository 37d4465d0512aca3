/*
 * Exposes three tracker calls to pages and forwards each one to HxTrackerSdk after checking its
 * params. Every method reads a required key and fails with code 1001 when the key is null, empty
 * or only whitespace. It then copies the optional properties object into a map. It replies with an
 * empty success once the SDK call returns without a HeApiException.
 */
package com.milavan.wireless.hybridx.ecology.api.tracker;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * tracker.hit {key, name, properties}, tracker.hitStart / tracker.hitEnd {key, properties}.
 */
@HeDomain(name = "tracker")
public class HxTrackerApi extends CustomApi {

    /**
     * Copies the properties object into a new HashMap so the provider receives a plain map. Absent
     * properties give null, not an empty map.
     */
    private static Map<String, Object> properties(JsonUtil jsonUtil) {
        JSONObject json = jsonUtil.getParamJsonObject("properties", null);
        return json == null ? null : new HashMap<String, Object>(json);
    }

    @HeMethod(uiThread = false)
    public void hit(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        // Example: {key: "  "} fails here with 1001, and the provider is never called.
        if (StringUtil.isTrimEmptyOrNull(key)) {
            _failure(context, "1001", "key is null");
            return;
        }
        try {
            // name is optional and passes through as null when absent. For example, {key: "pay",
            // properties: {step: 2}} calls hit("pay", null, {step=2}).
            HxTrackerSdk.getInstance().hit(key, jsonUtil.getParamString("name", null), properties(jsonUtil));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod(uiThread = false)
    public void hitStart(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        if (StringUtil.isTrimEmptyOrNull(key)) {
            _failure(context, "1001", "key is null");
            return;
        }
        try {
            // Uses the two-argument overload, as hitEnd below also does, so a name sent by the
            // page is ignored for hitStart and hitEnd.
            HxTrackerSdk.getInstance().hitStart(key, properties(jsonUtil));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod(uiThread = false)
    public void hitEnd(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String key = jsonUtil.getParamString("key", null);
        if (StringUtil.isTrimEmptyOrNull(key)) {
            _failure(context, "1001", "key is null");
            return;
        }
        try {
            HxTrackerSdk.getInstance().hitEnd(key, properties(jsonUtil));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
