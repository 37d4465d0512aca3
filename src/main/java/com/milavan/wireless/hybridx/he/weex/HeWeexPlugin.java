/*
 * Exposes invokeHe to Weex pages. Each call first collects the page's bundle URL and, when it can
 * be read, its pageName into an outer environment map. It then wraps the call's domain, method,
 * params and opts with that map in a HeWeexContext, attaches the JS callback and passes the
 * context to HeManager. Activity results that reach the module go to the superclass first and then
 * to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.he.weex;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * 支持Weex接口即插即用的插件
 * <br/>
 * {@link HeWeexContext}
 * {@link HeManager}
 */
public class HeWeexPlugin extends WXModule {

    public static final String PLUGIN_NAME = "HeWeexPlugin";

    /**
     * 将Weex调用参数封装为HeWeexContext, 交给HeManager处理
     */
    @JSMethod (uiThread = false)
    public void invokeHe(WeexData data, JSCallback callback) {
        Map<String,Object> outerEnv = new HashMap<>();
        String bundleUrl = mWXSDKInstance.getBundleUrl();
        // Any failure while reading the container info is swallowed, such as a null map or a
        // pageName that is not a String and fails the cast. In that case pageName is left out of
        // the map; a null or empty pageName is also skipped, because TextUtils.isEmpty treats both
        // as empty.
        try {
            Object pageName = mWXSDKInstance.getContainerInfo().get("pageName");
            if (!TextUtils.isEmpty((String) pageName)) {
                outerEnv.put("pageName",pageName);
                Log.e("TAG","invokeHe: "+pageName);
            }
        } catch (Exception e) {
        }
        if (bundleUrl != null) {
            outerEnv.put("bundleUrl", bundleUrl);
        }
        // A null data gives a context whose four fields are all null. No Activity is passed, only
        // the instance's Context.
        HeWeexContext heWeexContext = new HeWeexContext(mWXSDKInstance.getContext(), null,
                data != null ? data.domain : null, data != null ? data.method : null,
                data != null ? data.params : null, data != null ? data.opts : null,
                outerEnv);
        LogUtil.log("He", "HeWeexPlugin # invokeHe (domain,method,params,opts) = " + heWeexContext.toString());
        // The callback is attached before process is called. A result reported while process runs
        // would otherwise be dropped by the null check in HeWeexContext.
        heWeexContext.setJSCallback(callback);
        HeManager.getInstance().process(heWeexContext);
    }
    
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * HeWeexPlugin的invokeHe接口参数
     */
    public static class WeexData {
        public String domain;
        public String method;
        /**
         * Taken as a plain string. Unlike HeWeex2Module, no JSON object is read here.
         */
        public String params;
        public String opts;
    }
}
