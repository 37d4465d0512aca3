/*
 * Forwards order-flow log events from Weex pages, together with the instance context, to
 * WLogAgentManager.logOrderFlow on the UI thread.
 */
package com.weldaro.rider.weex.extend.module;

import com.weldaro.rider.weex.manager.WLogAgentManager;
import com.taobao.weex.annotation.JSMethod;

import java.util.HashMap;

public class WXLogAgentModule extends DwdWXModule {

    @JSMethod(uiThread = true)
    public void logElemeEvent(HashMap<String, Object> params) {

    }

    @JSMethod(uiThread = true)
    public void logOrderFlow(HashMap<String, Object> eventDataMap) {
        WLogAgentManager.logOrderFlow(mWXSDKInstance.getContext(), eventDataMap);
    }
}
