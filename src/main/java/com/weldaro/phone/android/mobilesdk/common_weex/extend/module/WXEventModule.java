/*
 * Lets Weex script open a URL in whatever app handles it, by starting an ACTION_VIEW intent from
 * the Weex instance's context.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.module;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Weex事件模块(DEvent): 打开URL.
 */
public class WXEventModule extends WXModule {

    @JSMethod(uiThread = true)
    public void openURL(String url) {
        // With no URL or no context there is nothing to start, so the call returns silently.
        if (TextUtils.isEmpty(url) || mWXSDKInstance == null || mWXSDKInstance.getContext() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the start work when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no app handles the URL, nothing happens.
        try {
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有可处理该URL的应用
        }
    }
}
