/*
 * Thin wrappers over android.util.Log that turn a null message into the text "null".
 */
package com.milavan.wireless.hybridx.framework.util;

import android.util.Log;

/**
 * Log helper of the hybrid framework.
 */
public class LogUtil {

    private static final String TAG = "HybridX";

    /**
     * Info level with the tag prefixed, e.g. tag "He" logs under "HybridX-He".
     */
    public static void log(String tag, String msg) {
        Log.i(TAG + "-" + tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
