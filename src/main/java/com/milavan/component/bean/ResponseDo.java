package com.milavan.component.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Generic mtop response: the "data" object of the reply, read by the callers by key.
 */
public class ResponseDo {

    public JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
