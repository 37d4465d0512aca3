/*
 * Thin static wrappers over android.util.Log that pass tag and message straight through; d and
 * debug both log at debug level, and the Throwable overloads log an empty message so only the
 * stack trace carries detail.
 */
package com.alipay.mobile.beehive.rtcroom.utils;

import android.util.Log;

/**
 * The RTC room's log, to the Android log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * e and error are identical, so a caller may use either name.
     */
    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, "", t);
    }
}
