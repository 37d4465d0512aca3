/*
 * Static log front that sends each d, i, w or e line to the ILogAdapter given to setLogger, or
 * else to Android's Log. Each one-argument form logs under TAG "CNLogin".
 */
package com.milavan.login.support;

import android.util.Log;

/**
 * The login SDK's log: to the adapter the host set (LoginManager.initSDK), else to logcat.
 */
public class CNLog {

    public static final String TAG = "CNLogin";

    /**
     * volatile, so a logger set on one thread is seen by threads that log; null means logcat.
     */
    private static volatile ILogAdapter sLogger;

    public static void setLogger(ILogAdapter logger) {
        sLogger = logger;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Read once into a local, so a concurrent setLogger(null) between the check and the call
        // cannot lead to a NullPointerException.
        ILogAdapter logger = sLogger;
        if (logger != null) {
            logger.d(tag, msg);
        } else {
            // String.valueOf turns a null msg into the text "null", while the adapter path gets
            // msg unchanged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        ILogAdapter logger = sLogger;
        if (logger != null) {
            logger.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        ILogAdapter logger = sLogger;
        if (logger != null) {
            logger.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        ILogAdapter logger = sLogger;
        if (logger != null) {
            logger.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
