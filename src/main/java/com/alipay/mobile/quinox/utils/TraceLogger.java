package com.alipay.mobile.quinox.utils;

import android.util.Log;

/**
 * The framework's trace log, written to the Android log.
 */
public class TraceLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
