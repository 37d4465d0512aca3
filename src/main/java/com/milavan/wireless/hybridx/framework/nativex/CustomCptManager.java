/*
 * Maps component type names to CustomCpt classes and builds a fresh instance by reflection on each
 * lookup. Both methods lock the manager, so registration and lookup do not interleave.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the native components by type name; findCustomCpt makes a new instance per use.
 */
public class CustomCptManager {

    private static final CustomCptManager INSTANCE = new CustomCptManager();

    private final Map<String, Class<? extends CustomCpt>> mCustomCpts = new LinkedHashMap<>();

    public static CustomCptManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null type or class is ignored; registering a type again replaces its class.
     */
    public synchronized void registerCustomCpt(String type, Class<? extends CustomCpt> clz) {
        if (type != null && clz != null) {
            mCustomCpts.put(type, clz);
        }
    }

    public synchronized CustomCpt findCustomCpt(String type) {
        Class<? extends CustomCpt> clz = type == null ? null : mCustomCpts.get(type);
        if (clz == null) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor. Any failure is printed and yields null,
            // as an unknown or null type does.
            return clz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
