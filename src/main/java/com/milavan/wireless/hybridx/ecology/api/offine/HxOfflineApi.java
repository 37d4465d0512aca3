/*
 * Exposes the offline task queue to hybrid pages through four methods, each reading page params
 * and calling HxOfflineSdk. addTask answers asynchronously through a CallBack. The count, list and
 * task-list calls answer as soon as the SDK returns. An HeApiException from any SDK call goes to
 * handleHeApiException instead of a normal answer.
 */
package com.milavan.wireless.hybridx.ecology.api.offine;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.Map;

/**
 * offline.addTask {type, params}, offline.getTaskCount {type}, offline.getTasks {type,
 * canRunOnly}, offline.offlineTaskList {title, type}.
 */
@HeDomain(name = "offline")
public class HxOfflineApi extends CustomApi {

    @HeMethod
    public void addTask(final IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        String type = jsonUtil.getParamString("type", null);
        // type is required only here; the other three methods pass a missing type on as null.
        if (StringUtil.isTrimEmptyOrNull(type)) {
            _failure(context, "1001", "type is null");
            return;
        }
        try {
            // params is forwarded as a raw string, not parsed, so its format is left to the
            // provider.
            HxOfflineSdk.getInstance().addTask(type, jsonUtil.getParamString("params", null), new CallBack<String, String>() {
                @Override
                public void onSuccess(String data) {
                    JsonUtil result = new JsonUtil();
                    result.addParamString("data", data);
                    _success(context, result.buildParamJSONObject());
                }

                @Override
                public void onFailed(String data, String errorCode, String errorMsg) {
                    _failure(context, errorCode, errorMsg);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getTaskCount(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            int[] count = HxOfflineSdk.getInstance().getTaskCount(jsonUtil.getParamString("type", null));
            JsonUtil result = new JsonUtil();
            // Counts are read by position, index 0 as canRun and 1 as cantRun. A null or short
            // array fills the missing values with 0, so {3} gives canRun 3 and cantRun 0.
            result.addParamInt("canRun", count != null && count.length > 0 ? count[0] : 0);
            result.addParamInt("cantRun", count != null && count.length > 1 ? count[1] : 0);
            _success(context, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void getTasks(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            Map<String, String>[] tasks = HxOfflineSdk.getInstance().getTasks(jsonUtil.getParamString("type", null),
                    jsonUtil.getParamBoolean("canRunOnly", false));
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
            // A null result is answered as an empty tasks array rather than as an error.
            if (tasks != null) {
                for (Map<String, String> task : tasks) {
                    // Each Map<String, String> is copied into a HashMap<String, Object> so it
                    // matches the JSONObject constructor's parameter type.
                    array.add(new JSONObject(new java.util.HashMap<String, Object>(task)));
                }
            }
            JsonUtil result = new JsonUtil();
            result.addParamJsonArray("tasks", array);
            _success(context, result.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    @HeMethod
    public void offlineTaskList(IHybridContext context) {
        JsonUtil jsonUtil = new JsonUtil(_getParams(context));
        try {
            // title defaults to an empty string, while type may stay null; the page gets success
            // with no data once the SDK returns.
            HxOfflineSdk.getInstance().offlineTaskList(jsonUtil.getParamString("title", ""), jsonUtil.getParamString("type", null));
            _success(context, null);
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }
}
