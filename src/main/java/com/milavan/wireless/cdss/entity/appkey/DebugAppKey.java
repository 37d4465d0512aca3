/*
 * Debug app key; AccsForOpenChannel puts it in the debug slot and passes environment value 2.
 */
package com.milavan.wireless.cdss.entity.appkey;

/**
 * 调试环境 AppKey
 */
public class DebugAppKey extends AppKey {
    public DebugAppKey(String appKey) {
        super(appKey);
    }

    @Override
    public int getEnvValue() {
        return 2;
    }
}
