package com.milavan.component.bean;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Generic mtop response: the "data" object of the reply, read by the callers by key.
 */
public class ResponseDo extends BaseOutDo {

    public JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
