/*
 * Logs one webview URL load: start, end, duration in seconds, type.
 */
package com.weldaro.rider.model;

public class WebviewLogModal {

    public String url;
    public long startTime;
    public long endTime;
    public long duration;// 单位秒

    public int type;
}
