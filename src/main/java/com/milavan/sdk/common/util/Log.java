package com.milavan.sdk.common.util;

/**
 * The courier SDK's log: android.util.Log with String.valueOf on every message, and error logs
 * that take a Throwable.
 */
public class Log {

    /** Verbose log under the SDK's own tag. */
    public static void v(Object msg) {
        android.util.Log.v("CourierSDK", String.valueOf(msg));
    }

    public static void v(String tag, Object msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            android.util.Log.e(tag, android.util.Log.getStackTraceString((Throwable) msg));
        } else {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }
}
