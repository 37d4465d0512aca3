package me.ele.network.cache;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Lets responses be cached as the server says when enabled; when disabled every request asks the server afresh. */
public class CacheInterceptor implements Interceptor {

    private boolean enabled = true;

    public CacheInterceptor(Context context) {
    }

    public CacheInterceptor enable(boolean enable) {
        this.enabled = enable;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            request = request.newBuilder().header("Cache-Control", "no-cache").build();
        }
        return chain.proceed(request);
    }
}
