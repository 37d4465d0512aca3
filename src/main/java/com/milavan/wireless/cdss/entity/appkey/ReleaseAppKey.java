/*
 * Release app key; AccsForOpenChannel puts it in the release slot and passes environment value 0.
 */
package com.milavan.wireless.cdss.entity.appkey;

/**
 * 线上环境 AppKey
 */
public class ReleaseAppKey extends AppKey {
    public ReleaseAppKey(String appKey) {
        super(appKey);
    }

    @Override
    public int getEnvValue() {
        return 0;
    }
}
