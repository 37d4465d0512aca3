/*
 * Reports each okhttp3 call to an optional NetworkMonitor.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.monitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Times each okhttp3 call and reports it to the monitor, when one is given.
 */
public class OkHttp3NetworkMonitorInterceptor implements Interceptor {

    private final NetworkMonitor monitor;

    public OkHttp3NetworkMonitorInterceptor() {
        this(null);
    }

    public OkHttp3NetworkMonitorInterceptor(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // The timing ends when the chain returns the response, before the caller reads the body.
        Response response = chain.proceed(request);
        if (monitor != null) {
            String url = request.url().host() + request.url().encodedPath();
            int cost = (int) (System.currentTimeMillis() - start);
            // contentLength is -1 when the length is unknown, and that -1 is recorded as the size.
            int size = response.body() == null ? 0 : (int) response.body().contentLength();
            // The business code is always 0 here, since the body is not read.
            if (monitor.filter(url, response.code(), 0, cost, size)) {
                monitor.log(url, response.code(), 0, cost, size);
            }
        }
        return response;
    }
}
