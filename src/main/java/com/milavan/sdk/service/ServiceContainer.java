/*
 * Registration stores only a class and a launch type under a string key; the class variant keys by
 * the interface's full name, so both lookup variants reach the same entry. Lookups run under the
 * instance lock, so two threads never both build a Single instance, and sContext must be attached
 * before a lookup if the service wants a Context.
 */
package com.milavan.sdk.service;

import android.content.Context;

import com.milavan.sdk.service.container.common.LaunchType;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry of services by name or by interface. A registration keeps the
 * implementation class; the instance is made on first lookup (no-argument constructor, or one
 * that takes a Context) and kept when the launch type is Single.
 */
public class ServiceContainer {

    private static volatile ServiceContainer sInstance;
    /**
     * Holds the application context, never the passed-in activity, so a service keeping it does
     * not keep a screen alive; it stays null until attached.
     */
    private static Context sContext;

    private final Map<String, Entry> services = new HashMap<>();

    private static class Entry {
        final Class<?> implClass;
        final LaunchType launchType;
        Object instance;

        Entry(Class<?> implClass, LaunchType launchType) {
            this.implClass = implClass;
            this.launchType = launchType;
        }
    }

    public static ServiceContainer getInstance() {
        if (sInstance == null) {
            synchronized (ServiceContainer.class) {
                if (sInstance == null) {
                    sInstance = new ServiceContainer();
                }
            }
        }
        return sInstance;
    }

    public static void attachApplicationContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public synchronized void registerService(String name, Class<?> implClass, LaunchType launchType) {
        if (name == null || implClass == null) {
            return;
        }
        // A second registration under the same name replaces the entry and drops any cached
        // instance; a null launch type means Single.
        services.put(name, new Entry(implClass, launchType == null ? LaunchType.Single : launchType));
    }

    public <T> void registerService(Class<T> service, Class<? extends T> implClass) {
        registerService(service.getName(), implClass, LaunchType.Single);
    }

    public synchronized Object getService(String name) {
        Entry entry = services.get(name);
        if (entry == null) {
            return null;
        }
        if (entry.launchType == LaunchType.Single && entry.instance != null) {
            return entry.instance;
        }
        // If construction throws, nothing is cached, so the next lookup of a Single service tries
        // again.
        Object instance = newInstance(entry.implClass);
        if (entry.launchType == LaunchType.Single) {
            entry.instance = instance;
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) getService(service.getName());
    }

    private static Object newInstance(Class<?> implClass) {
        try {
            try {
                // A Context constructor is preferred and receives sContext, which is null if
                // attachApplicationContext was never called; setAccessible lets private
                // constructors be used too.
                java.lang.reflect.Constructor<?> contextConstructor = implClass.getDeclaredConstructor(Context.class);
                contextConstructor.setAccessible(true);
                return contextConstructor.newInstance(sContext);
            } catch (NoSuchMethodException e) {
                java.lang.reflect.Constructor<?> constructor = implClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create service " + implClass.getName(), e);
        }
    }
}
