// Stand-in for the mini-app container (Ariver)'s BridgeResponse (com.alibaba.ariver.engine.api.bridge.extension): a bridge answer as JSON (success or error code and message).
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final Error UNKNOWN_ERROR = new Error(1, "unknown error");

    private final JSONObject data;

    public BridgeResponse(JSONObject data) {
        this.data = data;
    }

    public JSONObject get() {
        return data;
    }

    public static Error newError(int code, String message) {
        return new Error(code, message);
    }

    public static class Error extends BridgeResponse {
        public Error(int code, String message) {
            super(errorJson(code, message));
        }

        private static JSONObject errorJson(int code, String message) {
            JSONObject o = new JSONObject();
            o.put("error", code);
            o.put("errorMessage", message);
            return o;
        }
    }
}
