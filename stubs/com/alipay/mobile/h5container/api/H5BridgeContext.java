// Stand-in for the H5 container (Nebula)'s H5BridgeContext (com/alipay/mobile/h5container/api): carries a plugin's answer (result, success or error) back to the page that sent the event, and sends events to the page.
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendBridgeResultWithCallbackKept(JSONObject result);

    boolean sendSuccess();

    boolean sendError(int code, String message);

    boolean sendError(H5Event event, H5Event.Error error);

    void sendToWeb(String event, JSONObject param, H5CallBack callBack);
}
