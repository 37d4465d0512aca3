package com.milavan.wireless.hybridx.framework.nativex.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * The host-side bridge that a CustomCpt talks to, implemented once for mini pages and once for
 * Weex.
 */
public interface INativeXCpt {
    /**
     * native向js回调
     * @param callback js回调方法
     * @param params 通信数据
     */
    void _callback2Js(Callback callback, JSONObject params);

    /**
     * native向js发送事件
     * @param action 通信方法
     * @param params 通信数据
     */
    void _sendEvent2Js(String action, JSONObject params);


    interface Callback
    {
        void onResult(JSONObject params);
    }

    /**
     * May be null when no host page context is available.
     */
    Context _getContext();
}
