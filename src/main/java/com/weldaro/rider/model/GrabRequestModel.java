/*
 * Plain holder for one HTTP request: url, method, headers, timeout, body and a request id.
 */
package com.weldaro.rider.model;

import java.util.HashMap;

/**
 * 请求参数
 */
public class GrabRequestModel {
    public String url;
    public String method;
    public HashMap<String, String> headers;
    public long timeout;
    public String body;
    public String requestId;


}
