/*
 * Bridges Weex script to NotifyDataManager's named-message bus. Register and unregister tag each
 * subscription with the host BaseActivity's weex event id, so a page removes only its own
 * callback. unregisterMessageAll drops every subscriber of a name regardless of page. postMessage
 * serializes the JSON payload to a string before handing it over.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 注册notify广播相关消息的module
 */

public class DWXNotifyModule extends WXModule {

    /**
     * Static reference shared by all instances; each construction reassigns it from getInstance.
     */
    private static NotifyDataManager notifyDataManager;

    public DWXNotifyModule(){
        notifyDataManager = NotifyDataManager.getInstance();
    }

    @JSMethod
    public void registerMessage(String messageName, JSCallback callback){
        // Outside a BaseActivity there is no weex event id, so the call returns without
        // registering.
        if(!(mWXSDKInstance.getContext() instanceof BaseActivity)){
            return;
        }
        int weexEventId = ((BaseActivity) (mWXSDKInstance.getContext())).getWeexEventId();
        notifyDataManager.registerMessage(messageName,weexEventId,callback);
    }

    @JSMethod
    public void unregisterMessage(String messageName){
        if(!(mWXSDKInstance.getContext() instanceof BaseActivity)){
            return;
        }
        int weexEventId = ((BaseActivity) (mWXSDKInstance.getContext())).getWeexEventId();
        notifyDataManager.unregisterMessage(messageName,weexEventId);
    }

    @JSMethod
    public void unregisterMessageAll(String messageName){
        notifyDataManager.unregisterMessageAll(messageName);
    }

    @JSMethod
    public void postMessage(String messageName, JSONObject data){
        notifyDataManager.postMessage(messageName,data.toJSONString());
    }

}
