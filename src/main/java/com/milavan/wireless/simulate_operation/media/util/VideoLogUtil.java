/*
 * Sends debug, info and error messages to Android's Log under one fixed tag; each writes only
 * while the public static isLog switch is true, so setting it false silences all three.
 */
package com.milavan.wireless.simulate_operation.media.util;

import android.util.Log;

public class VideoLogUtil {

    private static final String TAG = "YCVideoPlayer";
    public static boolean isLog = true;

    public static void d(String msg) {
        if(isLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if(isLog) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if(isLog) {
            Log.e(TAG, msg, throwable);
        }
    }
}
