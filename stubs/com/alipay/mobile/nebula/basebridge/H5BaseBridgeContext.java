// Stand-in for the H5 container (Nebula)'s H5BaseBridgeContext (com.alipay.mobile.nebula.basebridge): a bridge context keyed by its client id whose results all go through sendBack; a subclass says where they go.
package com.alipay.mobile.nebula.basebridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;

public abstract class H5BaseBridgeContext implements H5BridgeContext {
    protected String id;

    public boolean sendBack(JSONObject data, boolean keepCallback) { return false; }

    public void sendToWeb(String event, JSONObject param, H5CallBack callBack) { }

    public boolean sendBridgeResult(JSONObject result) { return sendBack(result, false); }

    public boolean sendBridgeResultWithCallbackKept(JSONObject result) { return sendBack(result, true); }

    public boolean sendSuccess() {
        JSONObject r = new JSONObject();
        r.put("success", true);
        return sendBack(r, false);
    }

    public boolean sendError(int code, String message) {
        JSONObject r = new JSONObject();
        r.put("error", code);
        r.put("errorMessage", message);
        return sendBack(r, false);
    }

    public boolean sendError(H5Event event, H5Event.Error error) {
        return sendError(error == null ? 0 : error.ordinal(), error == null ? null : error.name());
    }
}
