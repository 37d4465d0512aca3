/*
 * Exposes two bridge actions to mini-program pages and routes them into HeManager. invokeHe wraps
 * its arguments in a HeMiniContext bound to the caller's ApiContext and callback. invokeMessage
 * recognises only an onMessage call whose params name HxMiniGlobalEventName; it rewrites that call
 * as event.onEvent and passes it to invokeHe. The instance flag isMiniGlobalEventInvoke is shared
 * across calls, so once one global event has been registered, every later invokeMessage call is
 * ignored.
 */
package com.milavan.wireless.hybridx.he.mini;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class HeMiniPlugin implements BridgeExtension {

    /**
     * Set once and never cleared, so it holds for the life of this plugin instance. It is volatile
     * because both actions run on network-executor threads.
     */
    private volatile boolean isMiniGlobalEventInvoke = false;

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * invokeMessage
     *
     * 若为小程序全局事件（onMessage 且 name 为 HxMiniGlobalEventName），转为 event.onEvent 交给 invokeHe 处理。
     */
    @ThreadType(value = ExecutorType.NETWORK)
    @ActionFilter
    public void invokeMessage(@BindingParam("domain") String domain,
                              @BindingParam("method") String method,
                              @BindingParam("params") String params,
                              @BindingParam("opts") String opts,
                              @BindingApiContext ApiContext apiContext,
                              @BindingCallback BridgeCallback callback) {
        LogUtil.log("He", "HeMiniPlugin # invokeMessage (domain,method,params,opts,plugin,apiContext,callback) = " + domain + "," + method + "," + params + "," + opts + "," + this + "," + apiContext + "," + callback);

        // 全局事件已注册后，忽略后续调用
        if (isMiniGlobalEventInvoke) {
            LogUtil.log("He", "HeMiniPlugin # invokeMessage 重复调用已忽略 !!!");
            return;
        }

        // Start from the caller's values; only the global-event branch below replaces them.
        String domainTag = domain;
        String methodTag = method;
        String paramsTag = params;

        //  仅仅提供对小程序全局事件的支持
        if (StringUtil.equalString(method, "onMessage")) {
            // For example, params naming HxMiniGlobalEventName become domain event, method onEvent
            // and params holding a single eventName entry with that name. Every other field of the
            // original params is dropped.
            JsonUtil jsonUtil = new JsonUtil(params);
            String jsMiniGlobalEventName = jsonUtil.getParamString("name", null);
            if (StringUtil.equalString(jsMiniGlobalEventName, "HxMiniGlobalEventName")) {
                JsonUtil sdkEventJsonUtil = new JsonUtil();
                sdkEventJsonUtil.addParamString("eventName", jsMiniGlobalEventName);
                paramsTag = sdkEventJsonUtil.buildParamString();

                // 标记小程序全局事件
                isMiniGlobalEventInvoke = true;

                domainTag = "event";
                methodTag = "onEvent";
            }
        }

        // An earlier match would already have returned above, so this branch runs only for the
        // call that just matched. Calls with another method or name reach the else branch and are
        // only logged.
        if (isMiniGlobalEventInvoke) {
            LogUtil.log("He", "HeMiniPlugin # invokeMessage 判定：hx全局事件");
            invokeHe(domainTag, methodTag, paramsTag, opts, apiContext, callback);
        } else {
            LogUtil.log("He", "HeMiniPlugin # invokeMessage 判定：he函数调用");
        }
    }

    @ThreadType(value = ExecutorType.NETWORK)
    @ActionFilter
    public void invokeHe(@BindingParam("domain") String domain,
                         @BindingParam("method") String method,
                         @BindingParam("params") String params,
                         @BindingParam("opts") String opts,
                         @BindingApiContext ApiContext apiContext,
                         @BindingCallback BridgeCallback callback) {
        // The ApiContext's activity is passed as the Context, and the Activity argument is null.
        HeMiniContext heContext = new HeMiniContext(apiContext.getActivity(), null, domain, method, params, opts);
        LogUtil.log("He", "HeMiniPlugin # invokeHe (domain,method,params,opts) = " + heContext.toString());
        // Both setters must run before process, because HeMiniContext drops results when its
        // target is missing. The callback carries one-shot replies and the ApiContext carries
        // keep-alive events.
        heContext.setApiContext(apiContext);
        heContext.setBridgeCallback(callback);
        HeManager.getInstance().process(heContext);
    }
}
