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
        // Any failure while building, including in the SSL factory, returns null instead of
        // throwing.
        try {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new UserAgentInterceptor())
                    .sslSocketFactory(DwdSSLSocketGenerator.getInstance().getSslSocketFactory(DwdRiderApplication.getInstance()))
                    .build();
        } catch (Exception e) {
        }
        return client;
    }

}
