package com.milavan.wireless.cdss.utils;

import android.util.Log;

/** Plain log of the sync; debugMode is switched on by CDSS.openDebugMode. */
public class LOG {

    private static final String TAG = "CDSS";

    public static volatile boolean debugMode;

    public static void d(String msg) {
        if (debugMode) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }
}
