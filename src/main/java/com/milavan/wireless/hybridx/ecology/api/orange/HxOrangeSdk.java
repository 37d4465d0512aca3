/*
 * Shared wrapper that reads remote configuration directly from the OrangeConfig singleton. It can
 * fetch one key with a fallback, all keys of a namespace, or a namespace's custom content with a
 * fallback. Unlike the other SDKs here, it has no provider lookup and no checkService gate.
 */
package com.milavan.wireless.hybridx.ecology.api.orange;

import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * Reads remote switches for the "orange" domain from the Orange config SDK.
 */
public class HxOrangeSdk {

    /**
     * Holder idiom: the single instance is built on the first getInstance call.
     */
    private static class InstanceHolder {
        static HxOrangeSdk INSTANCE = new HxOrangeSdk();
    }

    public static HxOrangeSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxOrangeSdk() {
    }

    public String getConfig(String namespace, String key, String defValue) throws HeApiException {
        // defValue is handed to OrangeConfig unchanged as the fallback value.
        return OrangeConfig.getInstance().getConfig(namespace, key, defValue);
    }

    public Map<String, String> getConfigs(String namespace) throws HeApiException {
        return OrangeConfig.getInstance().getConfigs(namespace);
    }

    public String getCustomConfig(String namespace, String defValue) throws HeApiException {
        return OrangeConfig.getInstance().getCustomConfig(namespace, defValue);
    }
}
