/*
 * Logs to Logcat under a shared tag only while the public DEBEUG flag is true; both the flag and
 * the tag are mutable statics.
 */
package com.weldaro.rider.util;

import android.util.Log;

public class LogOut {

    public static boolean DEBEUG = true;
    public static String TAG = "dwd_rider";

    public static void i(String message) {
        if (DEBEUG)
            Log.i(TAG, message);
    }

    public static void e(String message) {
        if (DEBEUG)
            Log.e(TAG, message);
    }
}
