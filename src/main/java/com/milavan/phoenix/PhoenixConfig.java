/*
 * Holds configuration built by chaining calls: a debug flag and four ordered lists of observers
 * and interceptors. Each public add or set method appends or assigns and returns this. The
 * package-private getters hand back the live lists. apply copies the given target map and passes
 * the copy to TargetBinder, calling clear first and then bindAll.
 */
package com.milavan.phoenix;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoenixConfig {
    /**
     * Debug mode is on unless setDebugMode(false) is called.
     */
    private boolean debug = true;

    @NonNull
    private List<TargetNotFoundObserver> targetNotFoundObservers = new ArrayList<>(3);
    @NonNull
    private List<HttpTargetFoundObserver> httpObservers = new ArrayList<>(3);
    @NonNull
    private List<Interceptor> requestInterceptors = new ArrayList<>(3);
    @NonNull
    private List<Interceptor> targetInterceptors = new ArrayList<>(3);

    PhoenixConfig() {
    }

    @NonNull
    PhoenixConfig apply(@NonNull Map<String, Target> targetMap) {
        // TargetBinder receives a copy, so later edits to the caller's map do not change the
        // object that was bound.
        HashMap<String, Target> targets = new HashMap<>(targetMap);
        TargetBinder.clear();
        TargetBinder.bindAll(targets);
        return this;
    }

    @NonNull
    public PhoenixConfig addRequestInterceptor(@NonNull Interceptor requestInterceptor) {
        requestInterceptors.add(requestInterceptor);
        return this;
    }

    @NonNull
    public PhoenixConfig addTargetInterceptor(@NonNull Interceptor targetInterceptor) {
        targetInterceptors.add(targetInterceptor);
        return this;
    }

    @NonNull
    public PhoenixConfig addHttpTargetFoundObserver(@NonNull HttpTargetFoundObserver httpObserver) {
        this.httpObservers.add(httpObserver);
        return this;
    }

    @NonNull
    public PhoenixConfig addTargetNotFoundObserver(@NonNull TargetNotFoundObserver targetNotFoundObserver) {
        targetNotFoundObservers.add(targetNotFoundObserver);
        return this;
    }

    @NonNull
    public PhoenixConfig setDebugMode(boolean debug) {
        this.debug = debug;
        return this;
    }

    boolean isDebugMode() {
        return debug;
    }

    @NonNull
    List<TargetNotFoundObserver> getTargetNotFoundObservers() {
        // Returns the live list rather than a copy, so changes made through it alter this
        // configuration.
        return targetNotFoundObservers;
    }

    @NonNull
    List<HttpTargetFoundObserver> getHttpObservers() {
        return httpObservers;
    }

    @NonNull
    List<Interceptor> getRequestInterceptors() {
        return requestInterceptors;
    }

    @NonNull
    List<Interceptor> getTargetInterceptors() {
        return targetInterceptors;
    }
}
