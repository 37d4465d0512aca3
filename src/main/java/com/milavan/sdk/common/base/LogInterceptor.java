package com.milavan.sdk.common.base;

import android.support.annotation.NonNull;

import com.milavan.phoenix.Chain;
import com.milavan.phoenix.Interceptor;
import com.milavan.sdk.common.util.Log;

/** Logs each navigation that passes (request or target stage, by tag) and lets it through. */
public class LogInterceptor implements Interceptor {

    private final String tag;

    public LogInterceptor(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public Chain intercept(@NonNull Chain chain) {
        Log.d("Phoenix", tag + ": " + chain.request());
        return chain;
    }
}
