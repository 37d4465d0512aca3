package com.selraro.lib.daop.logger;

import android.util.Log;

/**
 * Log of the AOP library: printed only when debug is on and the level is at least priority
 * (android.util.Log levels; 0 lets everything through).
 */
public class DLogger {

    private static final String TAG = "SuperAop";
    private static boolean debug;
    private static int priority;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setPriority(int logPriority) {
        priority = logPriority;
    }

    public static void d(String msg) {
        if (debug && Log.DEBUG >= priority) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (debug && Log.ERROR >= priority) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable throwable) {
        if (debug && Log.ERROR >= priority) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
    }
}
