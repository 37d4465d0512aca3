// Stand-in for the mini-app/H5 container framework's H5ProviderManagerImpl (com.alipay.mobile.nebulacore.manager): TODO
package com.alipay.mobile.nebulacore.manager;

public class H5ProviderManagerImpl {
    public static com.alipay.mobile.nebula.provider.H5ViewProvider getInstance() { return null; }
}
