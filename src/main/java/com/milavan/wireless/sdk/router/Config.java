package com.milavan.wireless.sdk.router;

import android.app.Application;

/**
 * Settings of the {@link Router}: the application it starts pages from and the scheme and host that
 * short paths are turned into.
 */
public class Config {
    boolean log;
    boolean debugable;
    Application application;
    String scheme;
    String host;

    public Config log(boolean log) {
        this.log = log;
        return this;
    }

    public Config debugable(boolean debugable) {
        this.debugable = debugable;
        return this;
    }

    public Config application(Application application) {
        this.application = application;
        return this;
    }

    public Config schemeHost(String scheme, String host) {
        this.scheme = scheme;
        this.host = host;
        return this;
    }
}
