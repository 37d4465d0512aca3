/*
 * Mutable record of one network call: kind, API name, duration, header and body sizes in bytes,
 * and outcome.
 */
package com.weldaro.rider.netlog;

public class NetLogBean {
    public String type;
    public String method;
    public String api;
    public long duration;
    public long requestHeaders;
    public long requestBody;
    public long responseHeaders;
    public long responseBody;
    public String source = "native";
    public boolean success;
    public String msg;
    public String traceId;
}
