package com.milavan.sdk.common.module;

import org.json.JSONObject;

/**
 * A failed API answer as the SDK's request handlers receive it: the message to show, the error
 * code, and the whole response body it came from (null when no body arrived).
 */
public class SimpleMsg {

    private String code;
    private String msg;
    private JSONObject originResponse;

    public SimpleMsg() {
    }

    public SimpleMsg(String code, String msg, JSONObject originResponse) {
        this.code = code;
        this.msg = msg;
        this.originResponse = originResponse;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getOriginResponse() {
        return originResponse;
    }
}
