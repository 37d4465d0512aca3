package com.alibaba.wireless.security.aopsdk.config;

/** The aop switch: when off, the wrappers call the platform directly and build no invocation. */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean enabled = true;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
