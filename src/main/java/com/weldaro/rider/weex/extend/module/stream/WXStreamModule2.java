/*
 * Sends a page's fetch request off the UI thread through the Weex HTTP adapter, or through a fresh
 * OkHttpAdapter when none is configured. The options give the url, method, body, timeout, headers
 * and a response type. Progress states go to the optional progressCallback, which is kept alive
 * between calls, and one final result map with ok, status, statusText and data goes to callback.
 * That one map is written on validation, on header arrival and on completion, so the final status
 * overwrites the earlier one.
 */
package com.weldaro.rider.weex.extend.module.stream;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.weldaro.phone.android.mobilesdk.common_weex.extend.adapter.OkHttpAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weex网络请求模块(stream): fetch(options, callback, progressCallback), 经Weex的http adapter发出.
 */
public class WXStreamModule2 extends WXModule {

    @JSMethod(uiThread = false)
    public void fetch(JSONObject options, final JSCallback callback, final JSCallback progressCallback) {
        final Map<String, Object> resp = new HashMap<>();
        // A missing options object or an empty url is answered at once with ok false, and no
        // request is sent.
        if (options == null || TextUtils.isEmpty(options.getString("url"))) {
            resp.put("ok", false);
            resp.put("statusText", "ERR_INVALID_REQUEST");
            if (callback != null) {
                callback.invoke(resp);
            }
            return;
        }
        WXRequest request = new WXRequest();
        request.url = options.getString("url");
        String method = options.getString("method");
        // The method defaults to GET and is upper-cased, so "post" is sent as "POST".
        request.method = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
        request.body = options.getString("body");
        Integer timeout = options.getInteger("timeout");
        if (timeout != null) {
            request.timeoutMs = timeout;
        }
        request.paramMap = new HashMap<>();
        JSONObject headers = options.getJSONObject("headers");
        if (headers != null) {
            for (String key : headers.keySet()) {
                request.paramMap.put(key, headers.getString(key));
            }
        }
        if (mWXSDKInstance != null) {
            request.instanceId = mWXSDKInstance.getInstanceId();
        }
        // Read here for onHttpFinish: "json" and "jsonp" ask for parsed data, and any other type
        // gets the raw text.
        final String type = options.getString("type");
        getAdapter().sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
                progress("OPENED", null);
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                resp.put("status", statusCode);
                progress("HEADERS_RECEIVED", statusCode);
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
                progress("LOADING", null);
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                // Without a final callback the response is not processed at all.
                if (callback == null) {
                    return;
                }
                int status = -1;
                // A missing, null or non-numeric status code becomes -1, which makes ok false.
                if (response != null && response.statusCode != null) {
                    try {
                        status = Integer.parseInt(response.statusCode);
                    } catch (NumberFormatException e) {
                        status = -1;
                    }
                }
                resp.put("status", status);
                // ok covers only the 2xx range: 204 is ok and 304 is not.
                resp.put("ok", status >= 200 && status <= 299);
                if (response == null || response.originalData == null) {
                    resp.put("data", null);
                    // When there is no body, the adapter's error message is passed on, or
                    // ERR_CONNECT_FAILED when there is none.
                    resp.put("statusText", response != null && response.errorMsg != null ? response.errorMsg : "ERR_CONNECT_FAILED");
                } else {
                    String data = new String(response.originalData);
                    if ("json".equals(type) || "jsonp".equals(type)) {
                        String json = data;
                        if ("jsonp".equals(type)) {
                            // For jsonp the JSON is the text between the first '(' and the last
                            // ')': "cb({\"a\":1});" gives {"a":1}. Without such a pair, the whole
                            // text is parsed.
                            int start = data.indexOf('(');
                            int end = data.lastIndexOf(')');
                            if (start >= 0 && end > start) {
                                json = data.substring(start + 1, end);
                            }
                        }
                        try {
                            resp.put("data", com.alibaba.fastjson.JSON.parse(json));
                        } catch (Exception e) {
                            // A parse error sets ok to false and replaces data with an error
                            // string, even when the status is 2xx.
                            resp.put("ok", false);
                            resp.put("data", "{'err':'Data parse failed!'}");
                        }
                    } else {
                        resp.put("data", data);
                    }
                    // When a body was received, statusText is just the status number as text, for
                    // example "200".
                    resp.put("statusText", String.valueOf(status));
                }
                callback.invoke(resp);
            }

            private void progress(String readyState, Integer status) {
                if (progressCallback == null) {
                    return;
                }
                Map<String, Object> state = new HashMap<>();
                state.put("readyState", readyState);
                if (status != null) {
                    state.put("status", status);
                }
                // invokeAndKeepAlive lets the same callback receive each later state, while the
                // final result uses a plain invoke.
                progressCallback.invokeAndKeepAlive(state);
            }
        });
    }

    private IWXHttpAdapter getAdapter() {
        InitConfig config = WXSDKManager.getInstance().getInitConfig();
        if (config != null && config.getHttpAdapter() != null) {
            return config.getHttpAdapter();
        }
        // A new adapter is made on every call when the configuration supplies none.
        return new OkHttpAdapter();
    }
}
