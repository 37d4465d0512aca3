/*
 * Prepare app key; AccsForOpenChannel puts it in the prepare slot and passes environment value 1.
 */
package com.milavan.wireless.cdss.entity.appkey;

/**
 * 预发环境 AppKey
 */
public class PrepareAppKey extends AppKey {
    public PrepareAppKey(String appKey) {
        super(appKey);
    }

    @Override
    public int getEnvValue() {
        return 1;
    }
}
