package com.milavan.wireless.hybridx.ecology.api.network.impl.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * An mtop gateway request: api name and version, method ("GET" or POST otherwise), JSON data,
 * extra headers, ecode (1 = signed with the login session, with needLogin) and isSec (1 = with the security token).
 */
public class MtopRequestParams {
    public String api;
    public String version = "1.0";
    public String method;
    public JSONObject data;
    public Map<String, String> headers;
    public int ecode;
    public boolean needLogin;
    public int isSec;
}
