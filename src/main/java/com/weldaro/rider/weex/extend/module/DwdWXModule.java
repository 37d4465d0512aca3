/*
 * Shared base for the Weex modules below. It wraps results in a map whose "result" key is
 * "success" or "fail", with an optional "data" map, and hands that map to a JS callback. It starts
 * activities only from an Activity context, and it broadcasts success payloads as JSON on a named
 * channel through NotifyDataManager.
 */
package com.weldaro.rider.weex.extend.module;

import android.app.Activity;
import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
import com.google.gson.Gson;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class DwdWXModule extends WXModule {

    /**
     * Gives JS {result: "success", data: data}; a null callback is skipped, so calls made without
     * one still run.
     */
    public void onSuccess(Map<String, Object> data, JSCallback callback) {
        HashMap<String, Object> result = new HashMap<>(2);
        result.put("result", "success");
        result.put("data", data);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /**
     * Fail replies carry no data or reason, only {result: "fail"}.
     */
    public void onFail(JSCallback callback) {
        HashMap<String, Object> result = new HashMap<>(1);
        result.put("result", "fail");
        if (callback != null) {
            callback.invoke(result);
        }
    }
    public void startActivity(Intent intent) {
        // Does nothing unless the instance context is an Activity and the intent is non-null; the
        // caller is not told either way.
        if (mWXSDKInstance.getContext() instanceof Activity && intent != null) {
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (mWXSDKInstance.getContext() instanceof Activity && intent != null) {
            ((Activity)mWXSDKInstance.getContext()).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The channel goes both into the JSON payload and to NotifyDataManager as the routing key, so
     * receivers can read it from either.
     */
    protected void postMessage(String channel, Map<String, Object> data) {
        HashMap<String, Object> result = new HashMap<>(2);
        result.put("result", "success");
        result.put("data", data);
        result.put("channel",channel);
        String msg = new Gson().toJson(result);
        NotifyDataManager.getInstance().postMessage(channel, msg);
    }
}
