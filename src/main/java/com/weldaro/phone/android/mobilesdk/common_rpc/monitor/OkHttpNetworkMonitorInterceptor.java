/*
 * Reports each okhttp 2.x call to an optional NetworkMonitor.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.monitor;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Times each okhttp (2.x) call and reports it to the monitor, when one is given.
 */
public class OkHttpNetworkMonitorInterceptor implements Interceptor {

    private final NetworkMonitor monitor;

    public OkHttpNetworkMonitorInterceptor() {
        this(null);
    }

    public OkHttpNetworkMonitorInterceptor(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // The elapsed time runs until the chain hands back the response, so body download time is
        // not included.
        Response response = chain.proceed(request);
        if (monitor != null) {
            String url = request.url().getHost() + request.url().getPath();
            int cost = (int) (System.currentTimeMillis() - start);
            // An unknown length arrives as -1 and is passed on as -1.
            int size = response.body() == null ? 0 : (int) response.body().contentLength();
            // No business code is known at this layer, so 0 is passed to both filter and log.
            if (monitor.filter(url, response.code(), 0, cost, size)) {
                monitor.log(url, response.code(), 0, cost, size);
            }
        }
        return response;
    }
}
