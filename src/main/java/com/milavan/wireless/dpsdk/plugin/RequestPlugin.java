/*
 * Serves one bridge action, "request", which turns a caller-supplied description (api, apiVersion,
 * method and a params object) into an asynchronous HTTP call through a new RequestSdk and reports
 * the outcome on the Callback. Any other action makes execute return false. Each failure is a
 * JSONObject with a string code and msg, plus errorObj where there is one: 1003 for null params,
 * 1001 for an empty api, 1002 for an exception during setup, or the code and message from the HTTP
 * layer.
 */
package com.milavan.wireless.dpsdk.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.dpsdk.framework.plugin.Callback;
import com.milavan.wireless.dpsdk.framework.plugin.wrapper.Plugin;
import com.milavan.wireless.dpsdk.framework.request.HttpResult;
import com.milavan.wireless.dpsdk.framework.request.IHttpCallBack;
import com.milavan.wireless.dpsdk.framework.request.RequestSdk;
import com.milavan.wireless.dpsdk.util.JsonUtil;
import com.milavan.wireless.sdk.router.util.StringUtil;

public class RequestPlugin extends Plugin {
    public static final String PLUGIN_NAME = "RequestPlugin";
    private static final String ACTION_REQUEST = "request";

    public RequestPlugin() {
        super(PLUGIN_NAME);
    }

    @Override
    public boolean execute(final String action, final JSONObject params, final Callback callback) {
        if (StringUtil.equalString(action, ACTION_REQUEST)) {
            request(params, callback);
            return true;
        } else {
            return false;
        }
    }

    /**
     * api请求
     *
     * @param params
     * @param callback
     */
    private void request(final JSONObject params, final Callback callback) {
        // One result object serves every failure path, including onFailure, which may fill it
        // after this method has returned.
        final JSONObject result = new JSONObject();
        try {
            if (params != null) {
                JsonUtil jsonUtil = new JsonUtil(params);
                String path = null;
                String api = jsonUtil.getParamString("api", null);
                // apiVersion falls back to "1.0", so a request that sets only api still gets a
                // full path.
                String apiVersion = jsonUtil.getParamString("apiVersion", "1.0");
                String method = jsonUtil.getParamString("method", null);
                JSONObject jsonParams = jsonUtil.getParamJsonObject("params", null);
                // The api and version go into the body as well as the path, but only when a params
                // object was sent; without one, null is passed to asyncRequest.
                if (jsonParams != null && !TextUtils.isEmpty(api)) {
                    jsonParams.put("api", api);
                    jsonParams.put("apiVersion", apiVersion);
                }
                // path starts as null, so it is always built from api here: api "user.info" with
                // no apiVersion gives "m/user.info/1.0/".
                if (TextUtils.isEmpty(path)) {
                    if (!TextUtils.isEmpty(api)) {
                        path = "m/" + api + "/" + apiVersion + "/";
                    }
                }
                // With an empty api, path stays null and this check stops before any request is
                // sent.
                if (TextUtils.isEmpty(api)) {
                    result.put("code", "1001");
                    result.put("msg", "api is null");
                    callback.failure(result);
                    return;
                }
                RequestSdk requestSdk = new RequestSdk();
                requestSdk.build()
                        .path(path)
                        .method(method)
                        .asyncRequest(jsonParams, new IHttpCallBack<JSONObject>(JSONObject.class) {
                            @Override
                            public void onSuccess(HttpResult<JSONObject> httpResult) {
                                // The caller receives the whole HttpResult converted by fastjson,
                                // not only its data.
                                callback.success((JSONObject) JSON.toJSON(httpResult));
                            }

                            @Override
                            public void onFailure(String code, String msg, Object errorObj) {
                                result.put("code", code);
                                result.put("msg", msg);
                                result.put("errorObj", errorObj);
                                callback.failure(result);
                            }
                        });
            } else {
                result.put("code", "1003");
                result.put("msg", "js params is null");
                callback.failure(result);
            }

        } catch (Exception e) {
            result.put("code", "1002");
            result.put("msg", "request exception");
            result.put("errorObj", e);
            callback.failure(result);
        }
    }
}
