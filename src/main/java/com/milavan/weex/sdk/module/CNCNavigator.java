/*
 * Routes page navigation from JavaScript. openURL and openURLWithCallback resolve a URL to an
 * Intent through Phoenix, store the JSCallback on the hosting BaseWeexActivity, and start the
 * target for a result with REQ_CODE_COMMON. pop finishes the current activity.
 */
package com.milavan.weex.sdk.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.phoenix.Phoenix;
import com.milavan.weex.sdk.base.BaseWeexActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class CNCNavigator extends WXModule {
    private static final String TAG         = "CNCNavigator";
    private final        String REQUEST_CODE = "requestCode";
    private final        String URL          = "url";

    /**
     * 从某个页面链接路由到另一个页面
     *
     * @param url 目标url
     */
    @JSMethod
    public void openURL(String url, JSCallback jsCallback) {
        // Unlike openURLWithCallback, this method logs an empty or null url and drops it, and the
        // callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "openURL: the url can not be empty!!!!!");
            return;
        }
        // Outside a BaseWeexActivity nothing is opened and the callback is not kept.
        if (getContext() instanceof BaseWeexActivity) {
            Intent intent = Phoenix.navigation(getContext(), url).getIntent();
            BaseWeexActivity activity = (BaseWeexActivity)getContext();
            activity.setNavigatorJSCallback(jsCallback);
            activity.startActivityForResult(intent, BaseWeexActivity.REQ_CODE_COMMON);
        }
    }




    /**
     * 打开目标url，并保存回调
     *
     * @param url 目标url
     */
    @JSMethod
    public void openURLWithCallback(String url, JSCallback jsCallback) {
        if (getContext() instanceof BaseWeexActivity) {
            Intent          intent   = Phoenix.navigation(getContext(), url).getIntent();
            BaseWeexActivity activity = (BaseWeexActivity)getContext();
            activity.setNavigatorJSCallback(jsCallback);
            activity.startActivityForResult(intent, BaseWeexActivity.REQ_CODE_COMMON);
        }
    }


    /**
     * finish 当前页面
     */
    @JSMethod
    public void pop(JSCallback jsCallback) {
        // The callback is not invoked, and the cast assumes the instance's context is an Activity.
        getActivity().finish();
    }


    private Context getContext() {
        return mWXSDKInstance.getContext();
    }

    private Activity getActivity() {
        return ((Activity) mWXSDKInstance.getContext());
    }
}
