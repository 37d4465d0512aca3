// Stand-in for the H5 container (Nebula)'s H5ProviderManager (com.alipay.mobile.nebula.provider): providers by interface name.
package com.alipay.mobile.nebula.provider;

public interface H5ProviderManager {
    <T> T getProvider(String name);

    void setProvider(String name, Object provider);
}
