package com.milavan.android.log;

import android.util.Log;

/**
 * The app's log facade: tagged or untagged messages at each level, and long stack traces cut in
 * pieces that fit in one logcat line.
 */
public class CNLog {

    public static final String DEFAULT_TAG = "CNLog";

    /** Writes log lines to the day's file in the app's log folder, once set up. */
    static DataFilePrinter filePrinter;

    public static void v(String msg) {
        Log.v(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        Log.e(DEFAULT_TAG, Log.getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Logs the stack trace of t in pieces of at most maxLength characters. */
    public static void printStackTrace(int maxLength, Throwable t) {
        String trace = Log.getStackTraceString(t);
        int step = Math.max(1, maxLength);
        for (int i = 0; i < trace.length(); i += step) {
            Log.e(DEFAULT_TAG, trace.substring(i, Math.min(trace.length(), i + step)));
        }
    }
}
