/*
 * Wraps android.util.Log and writes only while the static flag isOpen is true. The one-argument
 * forms use the tag "AI".
 */
package com.milavan.wireless.sdk.ai.common;

import android.util.Log;

/**
 * Log of the AI sdk; AI.setLogEnable switches it on and off.
 */
public class AILog {
    private static final String TAG = "AI";

    public static boolean isOpen = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isOpen) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isOpen) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
