/*
 * Connects JavaScript in a WebView to native code. Subclasses take a JSON string from the page and
 * turn it into a FuncInfo with parseFunc. They act on its params, then report back through
 * onSuccess or onFail. Those two methods build a "javascript:" call to the callback name the page
 * gave, passing an object with a "result" field and, on success, an optional "data" field.
 * callJsFunc runs that call on the UI thread of the Activity held as context.
 */
package com.weldaro.rider.weex.web.module;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;

import java.util.HashMap;

public class JSModule {
    /**
     * Null or empty input returns null, so callers can bail out with a single null check.
     * Malformed JSON makes fastjson throw rather than return null.
     */
    public FuncInfo parseFunc(String func) {
        if (TextUtils.isEmpty(func)) {
            return null;
        }
        return JSON.parseObject(func, FuncInfo.class);
    }

    /**
     * other is the page's callback function name. An empty name means the page asked for no reply,
     * so nothing is sent. For example, other "cb" with data {id:1} evaluates cb with result
     * "success" and data {id:1}.
     */
    public void onSuccess(Context context, WebView webView, HashMap<String, Object> data, String other) {
        if (TextUtils.isEmpty(other)) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", "success");
        // A null or empty map leaves the "data" key out entirely instead of sending an empty
        // object.
        if (data != null && data.size() > 0) {
            map.put("data", data);
        }
        String callJs = "javascript:" + other + "(" + JsonUtils.toJSONString(map) + ")";
        callJsFunc(context, webView, callJs);
    }

    public void onFail(Context context, WebView webView, String other) {
        if (TextUtils.isEmpty(other)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("result", "fail");
        String callJs = "javascript:" + other + "(" + JsonUtils.toJSONString(map) + ")";
        callJsFunc(context, webView, callJs);
    }

    /**
     * context must be an Activity, since it is cast for runOnUiThread. WebView methods have to be
     * called on the UI thread, while bridge callers may be on another thread.
     */
    private void callJsFunc(Context context, final WebView webView, final String func) {
        if (context == null ||
                webView == null ||
                TextUtils.isEmpty(func)) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript exists only from KitKat (API 19). Older versions run the same
                // "javascript:" string through loadUrl.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(func, null);
                } else {
                    webView.loadUrl(func);
                }
            }
        });
    }
}
