package com.weldaro.rider.socketio;

import com.weldaro.phone.android.mobilesdk.common_rpc.http.DwdSSLSocketGenerator;
import com.weldaro.rider.app.DwdRiderApplication;

import okhttp3.OkHttpClient;

public class SecurityOkHttpClient {

    /**
     * A new client is built on every call; nothing is cached.
     */
    public static OkHttpClient get() {
        return createClient();
    }

    private static OkHttpClient createClient() {
        OkHttpClient client = null;
        // If the SSL factory can't be set (a platform whose trust manager can't be read from it),
        // the client keeps the headers and uses the default TLS setup, which checks certificates
        // against the same system store.
        try {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new UserAgentInterceptor())
                    .sslSocketFactory(DwdSSLSocketGenerator.getInstance().getSslSocketFactory(DwdRiderApplication.getInstance()))
                    .build();
        } catch (Exception e) {
            client = new OkHttpClient.Builder().addInterceptor(new UserAgentInterceptor()).build();
        }
        return client;
    }

}
