package com.milavan.sdk.common.webview.model;

import com.alibaba.fastjson.JSONObject;

/** The base parameters an H5 page sends with its own calls: the logged-in user and the device. */
public class H5BaseRequestParam {
    public String user_id;
    public String session_code;
    public String cp_code;
    public JSONObject user_agent;
}
