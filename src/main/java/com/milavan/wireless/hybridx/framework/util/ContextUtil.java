/*
 * Holds one process-wide context for the framework's static helpers.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;

/**
 * Holds the application context that Initer sets.
 */
public class ContextUtil {

    private static Context sContext;

    /**
     * Prefers the application context so the static field never pins an activity; null clears it.
     */
    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
