// Stand-in for the common service layer's registry (com.alibaba.android.common.ServiceProxyFactory): the registered proxy.
package com.alibaba.android.common;

public class ServiceProxyFactory {
    private static volatile ServiceProxyBase proxy;

    public static void registerProxy(ServiceProxyBase p) {
        proxy = p;
    }

    public static ServiceProxyBase getProxy() {
        return proxy;
    }
}
