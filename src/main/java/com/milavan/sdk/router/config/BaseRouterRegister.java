package com.milavan.sdk.router.config;

import com.milavan.phoenix.Target;

import java.util.Map;

/**
 * A set of routes of one business. Its builder, made from the shared route table, adds the routes
 * when registerRoutes runs.
 */
public abstract class BaseRouterRegister<T extends BaseRouterBuider> {

    protected T builder;

    public BaseRouterRegister(Map<String, Target> targetsMap) {
        builder = getBuider(targetsMap);
    }

    protected abstract T getBuider(Map<String, Target> targetsMap);

    public abstract void registerRoutes();

    public T getBuilder() {
        return builder;
    }
}
