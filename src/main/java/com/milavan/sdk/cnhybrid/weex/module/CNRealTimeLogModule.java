/*
 * Registers a sendEvent method for Weex whose body is empty, so calls neither record anything nor
 * invoke the callback.
 */
package com.milavan.sdk.cnhybrid.weex.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cnhybrid.weex.module.base.BaseWXModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

public class CNRealTimeLogModule extends BaseWXModule {
    private static final String TAG = "CNRealTimeLogModule";

    @JSMethod
    public void sendEvent(JSONObject param, JSCallback callback) {
    }
}
