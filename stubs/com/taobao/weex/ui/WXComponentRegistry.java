// Stand-in for Weex v1's WXComponentRegistry (com.taobao.weex.ui): component classes by type name; a stand-in.
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

import java.util.concurrent.ConcurrentHashMap;

public class WXComponentRegistry {
    private static final ConcurrentHashMap<String, Class<? extends WXComponent>> sTypes = new ConcurrentHashMap<>();

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) {
        sTypes.put(type, clazz);
        return true;
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return sTypes.get(type);
    }
}
