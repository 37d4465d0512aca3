/*
 * Stores one process-wide context. setContext keeps the application context when there is one,
 * else the context given, and null clears it. getContext returns null until set.
 */
package com.milavan.wireless.sdk.laser.util;

import android.content.Context;

/**
 * Holds the application context that ScanLaserSDK.init sets.
 */
public class ContextUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
