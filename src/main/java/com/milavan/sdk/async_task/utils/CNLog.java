/*
 * Static wrappers over android.util.Log. Debug lines print only while
 * AsyncTaskManager.isDebuggable is true, warnings and errors always print, and null messages print
 * as "null".
 */
package com.milavan.sdk.async_task.utils;

import android.util.Log;

import com.milavan.sdk.async_task.AsyncTaskManager;

/**
 * The task engine's log; debug lines only when the engine is debuggable.
 */
public class CNLog {

    public static void d(String tag) {
        d(tag, "");
    }

    public static void d(String tag, String msg) {
        if (AsyncTaskManager.isDebuggable()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
