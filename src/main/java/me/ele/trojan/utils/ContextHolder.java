/*
 * Holds one application context set by init; getContext returns null until then, and a null
 * argument keeps the old value.
 */
package me.ele.trojan.utils;

import android.content.Context;

/** Keeps the application context for Trojan's helpers. */
public class ContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }
}
