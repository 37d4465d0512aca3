// Stand-in for the mini-app container (Ariver)'s RVProxy (com.alibaba.ariver.kernel.common): the proxy registry by interface class; get returns what was set for it, null otherwise.
package com.alibaba.ariver.kernel.common;

import java.util.HashMap;
import java.util.Map;

public class RVProxy {
    public interface LazyGetter<T> {
        T get();
    }

    private static final Map<Class<?>, Object> PROXIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        return (T) PROXIES.get(type);
    }

    public static synchronized <T> void set(Class<T> type, T proxy) {
        PROXIES.put(type, proxy);
    }
}
