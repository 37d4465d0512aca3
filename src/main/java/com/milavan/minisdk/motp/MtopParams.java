package com.milavan.minisdk.motp;

import java.util.HashMap;
import java.util.Map;

/**
 * One gateway (MTOP) call as a mini-app page asks for it: api and version, body (dataString, else
 * the data map), method ("post" or get), reply type ("json"/"originaljson"), headers, session use
 * ("AutoLoginOnly" shows no login screen), security token (wuaFlag > 0) and the timeout.
 */
public class MtopParams {
    public String api;
    public String v;
    public boolean ecode;
    public String dataString;
    public String ttid;
    public String sessionOption = "AutoLoginOnly";
    public int wuaFlag;
    public String method;
    public String type;
    public boolean needLogin;
    public long timer;

    private final Map<String, String> dataMap = new HashMap<>();
    private Map<String, String> headers;

    public Map<String, String> getDataMap() {
        return dataMap;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(name, value);
    }
}
