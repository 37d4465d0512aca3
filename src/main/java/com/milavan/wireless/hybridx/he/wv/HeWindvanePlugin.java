/*
 * Bridges WindVane page calls to HeManager. An "invokeHe" call's JSON is split into domain,
 * method, params and opts, then wrapped with the top activity, a context and the WindVane
 * callback, and processed.
 */
package com.milavan.wireless.hybridx.he.wv;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ActivityManagerUtil;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * WindVane plugin "HeWindvanePlugin": action "invokeHe" with {domain, method, params, opts} is
 * wrapped in a HeWindvaneContext and handed to HeManager.
 */
public class HeWindvanePlugin extends WVApiPlugin {

    public static final String PLUGIN_NAME = "HeWindvanePlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // Returning false for other actions tells WindVane this plugin did not handle them.
        if (!StringUtil.equalString(action, "invokeHe")) {
            return false;
        }
        JsonUtil jsonUtil = new JsonUtil(params);
        Activity activity = ActivityManagerUtil.getInstance().getTopActivity();
        // Without a top activity, the held application context is used and the activity passed on
        // is null.
        Context context = activity != null ? activity : ContextUtil.getContext();
        // Missing keys come through as null.
        HeWindvaneContext heContext = new HeWindvaneContext(context, activity,
                jsonUtil.getParamString("domain", null), jsonUtil.getParamString("method", null),
                jsonUtil.getParamString("params", null), jsonUtil.getParamString("opts", null));
        LogUtil.log("He", "HeWindvanePlugin # invokeHe (domain,method,params,opts) = " + heContext.toString());
        // Set before process so HeManager can answer the page through this callback.
        heContext.setWVCallBackContext(callback);
        HeManager.getInstance().process(heContext);
        return true;
    }
}
