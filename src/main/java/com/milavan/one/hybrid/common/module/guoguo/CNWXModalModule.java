package com.milavan.one.hybrid.common.module.guoguo;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Weex "modal" module of the hybrid pages: toast takes URL-encoded JSON {message, duration in s};
 * more than 3 s shows a long toast.
 */
public class CNWXModalModule extends WXModule {

    @JSMethod
    public void toast(String paramsStr) {
        String message = null;
        int duration = 0;
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                JSONObject params = new JSONObject(URLDecoder.decode(paramsStr, "utf-8"));
                message = params.optString("message");
                duration = params.optInt("duration", 0);
            } catch (Exception ignored) {
            }
        }
        Context context = mWXSDKInstance == null ? null : mWXSDKInstance.getContext();
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, duration > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
