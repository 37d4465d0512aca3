// Stand-in for the mini-app container (Ariver)'s BridgeCallback (com.alibaba.ariver.engine.api.bridge.extension): carries a bridge call's answer back to the page; the stand-in hands each answer to the receiver it was made with.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject data);

    default void sendBridgeResponse(BridgeResponse response) {
        sendJSONResponse(response == null ? null : response.get());
    }
}
