/*
 * Exposes invokeHe to Weex2 pages. The call reads domain, method, params and opts from the JSON
 * argument and wraps them in a HeWeex2Context. The context also receives the instance's UI context
 * and extension environment; it gets the MUSCallback and is then handed to HeManager. Activity
 * results reaching the module go to the superclass first and then to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.he.weex2;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

/**
 * 支持Weex接口即插即用的插件
 * <br/>
 * {@link HeWeex2Context}
 * {@link HeManager}
 */
public class HeWeex2Module extends MUSModule {

    public static final String PLUGIN_NAME = "HeWeex2Module";

    public HeWeex2Module(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }


    /**
     * 将Weex2调用参数封装为HeWeex2Context, 交给HeManager处理
     */
    @MUSMethod(uiThread = false)
    public void invokeHe(JSONObject data, MUSCallback callback) {
        // All four fields stay null when data is null. A missing key also leaves its field null.
        String domain = null, method = null, params = null, opts = null;
        if (data != null) {
            domain = data.getString("domain");
            method = data.getString("method");
            // params, when present, is read as a JSON object; it is turned back into a string for
            // the context.
            JSONObject paramsObject = data.getJSONObject("params");
            params = paramsObject == null ? null : paramsObject.toJSONString();
            opts = data.getString("opts");
        }
        // Unlike HeWeexPlugin, the environment map is not built per call. It comes straight from
        // the instance's getExtEnv, with the instance cast to MUSDKInstance.
        HeWeex2Context heWeex2Context = new HeWeex2Context(getInstance().getUIContext(), null,
                domain, method,
                params, opts,
                ((MUSDKInstance)getInstance()).getExtEnv());
        LogUtil.log("He", "HeWeex2Module # invokeHe (domain,method,params,opts) = " + heWeex2Context.toString());
        // Attached before process, so a result reported while process runs reaches the page
        // instead of hitting the null check.
        heWeex2Context.setJSCallback(callback);
        HeManager.getInstance().process(heWeex2Context);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
