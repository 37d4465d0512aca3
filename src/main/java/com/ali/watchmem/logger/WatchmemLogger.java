/*
 * Sends watchmem log lines to Android's Log under one shared tag, and puts the caller's tag in
 * front of each message. While debug is off, only error lines are written.
 */
package com.ali.watchmem.logger;

import android.util.Log;

/**
 * Watchmem日志打印
 */
public class WatchmemLogger {
    private static final String TAG = "WatchmemLogger";

    private WatchmemLogger() {

    }

    /**
     * A static flag shared by all callers, false until setDebug(true) is called.
     */
    private static boolean isDebug;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        WatchmemLogger.isDebug = isDebug;
    }

    public static void i(String tag, String log) {
        if (isDebug) {
            Log.i(TAG, tag + ":" + log);
        }
    }

    public static void d(String tag, String log) {
        if (isDebug) {
            Log.d(TAG, tag + ":" + log);
        }
    }

    public static void e(String tag, String log) {
        Log.e(TAG, tag + ":" + log);
    }

    public static void w(String tag, String log) {
        if (isDebug) {
            Log.w(TAG, tag + ":" + log);
        }
    }
}
