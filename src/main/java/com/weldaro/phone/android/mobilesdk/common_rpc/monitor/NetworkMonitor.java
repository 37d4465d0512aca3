package com.weldaro.phone.android.mobilesdk.common_rpc.monitor;

/**
 * Receives one record per HTTP call (url without scheme, HTTP code, business code, time in ms,
 * response size) when filter lets it through.
 */
public interface NetworkMonitor {

    void log(String url, int code, int bizCode, int costTime, int size);

    boolean filter(String url, int code, int bizCode, int costTime, int size);
}
