package com.weldaro.rider.util;

import android.util.Log;

/**
 * Debug log lines of the rider screens under one tag.
 */
public class LogUtils {

    private static final String TAG = "DwdRider";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
