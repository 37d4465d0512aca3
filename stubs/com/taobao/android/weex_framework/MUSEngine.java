// Stand-in for Weex 2's MUSEngine (com.taobao.android.weex_framework): platform-view classes by tag name, made by
// name as a page would; runs no JavaScript.
package com.taobao.android.weex_framework;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.taobao.android.weex_framework.module.MUSModule;

import io.unicorn.plugin.platform.WeexPlatformView;

public class MUSEngine {
    private static final Map<String, Class<? extends WeexPlatformView>> sPlatformViews = new ConcurrentHashMap<>();

    private static final Map<String, Class<? extends MUSModule>> sModules = new ConcurrentHashMap<>();

    public static void registerModule(String name, Class<? extends MUSModule> clazz) {
        if (name != null && clazz != null) {
            sModules.put(name, clazz);
        }
    }

    /** Makes the named module for an instance (as a page's first call would). */
    public static MUSModule createModule(String name, MUSDKInstance instance) {
        Class<? extends MUSModule> clazz = sModules.get(name);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(String.class, MUSDKInstance.class).newInstance(name, instance);
        } catch (Exception e) {
            throw new IllegalStateException("can't create module " + name, e);
        }
    }

    public static void registerPlatformView(String name, Class<? extends WeexPlatformView> clazz) {
        if (name != null && clazz != null) {
            sPlatformViews.put(name, clazz);
        }
    }

    public static Class<? extends WeexPlatformView> getPlatformView(String name) {
        return sPlatformViews.get(name);
    }

    public static WeexPlatformView createPlatformView(String name, Context context, int viewId) {
        Class<? extends WeexPlatformView> clazz = sPlatformViews.get(name);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getConstructor(Context.class, int.class).newInstance(context, viewId);
        } catch (Exception e) {
            throw new IllegalStateException("can't create platform view " + name, e);
        }
    }
}
