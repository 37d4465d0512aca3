// Stand-in for the mini-app/H5 container framework's BridgeCallback (com.alibaba.ariver.engine.api.bridge.extension): TODO
package com.alibaba.ariver.engine.api.bridge.extension;

public class BridgeCallback {
    public void sendBridgeResponse(String arg0) { }
    public void sendJSONResponse(String arg0) { }
    public void sendJSONResponse(com.alibaba.fastjson.JSONObject arg0) { }
}
