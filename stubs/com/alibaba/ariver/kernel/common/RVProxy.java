// Stand-in for the mini-app container (Ariver)'s RVProxy (com.alibaba.ariver.kernel.common): the proxy registry by interface class; get returns what was set (or made by the lazy getter registered for it), null otherwise.
package com.alibaba.ariver.kernel.common;

import java.util.HashMap;
import java.util.Map;

public class RVProxy {
    public interface LazyGetter<T> {
        T get();
    }

    private static final Map<Class<?>, Object> PROXIES = new HashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> LAZY = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object proxy = PROXIES.get(type);
        if (proxy == null && LAZY.containsKey(type)) {
            proxy = LAZY.remove(type).get();
            PROXIES.put(type, proxy);
        }
        return (T) proxy;
    }

    public static synchronized <T> void set(Class<T> type, T proxy) {
        PROXIES.put(type, proxy);
    }

    public static synchronized <T> void setLazy(Class<T> type, LazyGetter<? extends T> getter) {
        PROXIES.remove(type);
        LAZY.put(type, getter);
    }
}
