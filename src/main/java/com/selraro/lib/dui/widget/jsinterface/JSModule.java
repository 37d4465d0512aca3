/*
 * Base class for the JavaScript bridge modules. It parses each call's JSON into a FuncInfo with
 * fastjson and returns results by running a javascript: call on the WebView. onSuccess and onFail
 * turn a map into JSON and pass it as the one argument to the page function named in the call, and
 * do nothing when no name was given. Script execution is moved to the activity's UI thread, so
 * these helpers can be called from any thread.
 */
package com.selraro.lib.dui.widget.jsinterface;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

class JSModule {
    private Handler handler;
    public JSModule() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Null or empty input gives null, so callers must check the result.
     */
    FuncInfo parseFunc(String jsJson) {
        if (TextUtils.isEmpty(jsJson)) {
            return null;
        }
        return JSON.parseObject(jsJson, FuncInfo.class);
    }

    void onSuccess(Context context, WebView webView, Map<String, Object> result, String method) {
        if (TextUtils.isEmpty(method)) {
            return;
        }
        String paramValue = JSON.toJSONString(result);
        // Example: method cb with result {result=cancel} gives javascript:cb({"result":"cancel"}).
        String jsMethod = "javascript:" + method + "(" + paramValue + ")";
        callJsFunc(context, webView, jsMethod);
    }

    void onFail(Context context, WebView webView, String method) {
        if (TextUtils.isEmpty(method)) {
            return;
        }
        HashMap<String, Object> result = new HashMap<>();
        result.put("result", "fail");
        String paramValue = JSON.toJSONString(result);
        String jsMethod = "javascript:" + method + "(" + paramValue + ")";
        callJsFunc(context, webView, jsMethod);
    }

    //线程安全的方法，在非UI线程中可以直接调用，调用该方法不用在调用之前先runOnUiThread
    private void callJsFunc(final Context context, final WebView webView, final String func) {
        if (context == null || webView == null || TextUtils.isEmpty(func)) {
            return;
        }
        // The context must be an Activity, since it is cast here to reach runOnUiThread.
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // evaluateJavascript is available from KitKat on; older versions fall back to
                // loading the javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(func, null);
                } else {
                    webView.loadUrl(func);
                }
            }
        });
    }

    /**
     * Runs at once on the main thread; from any other thread it posts to the main-looper handler
     * made in the constructor.
     */
    protected void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
