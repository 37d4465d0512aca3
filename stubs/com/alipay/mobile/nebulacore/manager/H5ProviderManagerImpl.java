// Stand-in for the H5 container (Nebula)'s H5ProviderManagerImpl (com.alipay.mobile.nebulacore.manager): the provider registry; getProvider returns what setProvider put under the name, else null.
package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.util.concurrent.ConcurrentHashMap;

public class H5ProviderManagerImpl implements H5ProviderManager {
    private static final H5ProviderManagerImpl INSTANCE = new H5ProviderManagerImpl();

    private final ConcurrentHashMap<String, Object> providers = new ConcurrentHashMap<>();

    public static H5ProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getProvider(String name) {
        return (T) providers.get(name);
    }

    @Override
    public void setProvider(String name, Object provider) {
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }
}
