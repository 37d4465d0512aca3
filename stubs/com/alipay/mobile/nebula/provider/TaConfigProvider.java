// Stand-in for the H5 container (Nebula)'s TaConfigProvider (com.alipay.mobile.nebula.provider): a mini app's own config values by key.
package com.alipay.mobile.nebula.provider;

public interface TaConfigProvider {
    String getTinyAppConfig(String appId, String key);
}
