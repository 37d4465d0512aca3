package com.milavan.one.hybrid.common.utils;

/** The hybrid modules' log (to logcat). */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
