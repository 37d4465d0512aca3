/*
 * Maps "domain.method" keys to hybrid classes and sends each page call to a fresh instance of the
 * matching class. register scans a class's public methods for @HBMethod and stores the class under
 * its domain, using DEFAULT_DOMAIN when the class has no @HBDomain. process looks the key up,
 * creates the instance, resolves the method that takes one ICNHbridContext and invokes it on the
 * main thread. A failed lookup, creation or invocation answers the context through onFail with -1.
 */
package com.milavan.hybridenginesdk;

import android.util.Log;

import com.milavan.hybridenginesdk.hybrid.WifiHybrid;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The hybrid engine: keeps the registered hybrid classes by "domain.method" and runs a page's call
 * on a new instance of its class, on the main thread. A call nobody registered fails with -1.
 */
public class CNHBridEngineer {

    public static final String DEFAULT_DOMAIN = "standard";
    private static final String TAG = "CNHBridEngineer";

    /**
     * Shared by every thread that registers or dispatches; registering a second class under the
     * same key replaces the first.
     */
    private static final Map<String, Class<? extends IHybrid>> sHybrids = new ConcurrentHashMap<>();

    /** Registers the engine's own hybrid classes. */
    public static void init() {
        register(WifiHybrid.class);
    }

    public static void register(Class<? extends IHybrid> clz) {
        if (clz == null) {
            return;
        }
        HBDomain domain = clz.getAnnotation(HBDomain.class);
        String domainName = domain == null ? DEFAULT_DOMAIN : domain.name();
        // getMethods returns only public methods, inherited ones included, so an @HBMethod that is
        // not public is never registered.
        for (Method method : clz.getMethods()) {
            if (method.isAnnotationPresent(HBMethod.class)) {
                sHybrids.put(domainName + "." + method.getName(), clz);
            }
        }
    }

    public static void process(final ICNHbridContext context) {
        if (context == null) {
            return;
        }
        // For domain "standard" and method "x", the key is "standard.x".
        Class<? extends IHybrid> clz = sHybrids.get(context.getDomain() + "." + context.getMethod());
        if (clz == null) {
            context.onFail(-1, "no hybrid method " + context.getDomain() + "." + context.getMethod());
            return;
        }
        final IHybrid hybrid;
        final Method method;
        try {
            hybrid = clz.newInstance();
            // The class was picked by name alone, so a method whose only parameter is not exactly
            // ICNHbridContext fails here with NoSuchMethodException and reaches onFail.
            method = clz.getMethod(context.getMethod(), ICNHbridContext.class);
        } catch (Exception e) {
            context.onFail(-1, e.toString());
            return;
        }
        // Set before the call runs, so the context already holds its hybrid while the method
        // executes.
        context.setHybrid(hybrid);
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    method.invoke(hybrid, context);
                } catch (Throwable e) {
                    // Reflection wraps the method's own exception in InvocationTargetException,
                    // and unwrapping it reports the real cause: IllegalStateException("x") reaches
                    // the page as "IllegalStateException | x".
                    Throwable cause = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
                    Log.w(TAG, "hybrid call failed", cause);
                    context.onFail(-1, cause.getClass().getSimpleName() + " | " + cause.getMessage());
                }
            }
        };
        // On the main thread the call finishes before process returns; from any other thread it is
        // posted, and process returns first.
        if (ThreadUtil.isMainThread()) {
            call.run();
        } else {
            ThreadUtil.runOnMainThread(call);
        }
    }
}
