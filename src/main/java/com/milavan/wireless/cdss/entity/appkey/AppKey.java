package com.milavan.wireless.cdss.entity.appkey;

/**
 * The ACCS app key of one environment; the subclass tells the environment (ACCS environment value).
 */
public abstract class AppKey {
    private final String appKey;

    public AppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public abstract int getEnvValue();
}
