/*
 * Lazily builds one shared OkHttp 2 client for RPC calls and hands the same instance to every
 * caller. The client has 12-second connect, read and write timeouts, a custom hostname verifier,
 * an SSL socket factory built from the application context, and a network-monitoring interceptor.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.client.okhttp2;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.DwdHostnameVerifier;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.DwdSSLSocketGenerator;
import com.weldaro.phone.android.mobilesdk.common_rpc.monitor.OkHttpNetworkMonitorInterceptor;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * android rpc http client
 */
public class AndroidOkHttpClient {
    /**
     * volatile makes the write of a fully configured client visible to threads that skip the lock
     * on the first null check.
     */
    private static volatile OkHttpClient singleton;

    /**
     * Double-checked locking: the outer check avoids locking once the client exists, and the inner
     * check stops two racing threads from each building one.
     */
    public static OkHttpClient getInstance() {
        if (singleton == null) {
            synchronized (AndroidOkHttpClient.class) {
                if (singleton == null) {
                    OkHttpClient client = new OkHttpClient();
                    client.setConnectTimeout(12, TimeUnit.SECONDS);
                    client.setReadTimeout(12, TimeUnit.SECONDS);
                    client.setWriteTimeout(12, TimeUnit.SECONDS);

                    client.setHostnameVerifier(new DwdHostnameVerifier());
                    SSLSocketFactory ssfFactory = DwdSSLSocketGenerator.getInstance().getSslSocketFactory(DwdApplication.getInstance().getApplicationContext());
                    client.setSslSocketFactory(ssfFactory);

                    //set okhttp2 interceptor
                    client.interceptors().add(new OkHttpNetworkMonitorInterceptor());
                    // Assigned only after every setting and the interceptor are applied, so no
                    // caller sees a half-configured client.
                    singleton = client;
                }
            }
        }
        return singleton;
    }
}
