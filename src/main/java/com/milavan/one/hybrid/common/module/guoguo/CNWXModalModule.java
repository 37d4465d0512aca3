package com.milavan.one.hybrid.common.module.guoguo;

import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import org.json.JSONObject;

/**
 * Weex modal module of the hybrid pages: toast shows the "message" of its JSON parameters, long
 * when "duration" is above 3 seconds.
 */
public class CNWXModalModule extends WXModule {

    @JSMethod
    public void toast(String paramsStr) {
        if (TextUtils.isEmpty(paramsStr) || mWXSDKInstance == null) {
            return;
        }
        JSONObject params;
        try {
            params = new JSONObject(paramsStr);
        } catch (Exception e) {
            return;
        }
        String message = params.optString("message");
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mWXSDKInstance.getContext(), message,
                    params.optInt("duration", 0) > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
