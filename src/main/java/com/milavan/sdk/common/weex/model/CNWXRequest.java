package com.milavan.sdk.common.weex.model;

import java.util.Map;

/** A Weex page's request to native code: the API it names and its parameters as text. */
public class CNWXRequest {
    public String api;
    public Map<String, String> data;

    @Override
    public String toString() {
        return "CNWXRequest{api=" + api + ", data=" + data + "}";
    }
}
