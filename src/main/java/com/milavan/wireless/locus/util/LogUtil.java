package com.milavan.wireless.locus.util;

import android.util.Log;

/**
 * Log lines of the location track, under the "Locus" prefix.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d("Locus-" + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i("Locus-" + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e("Locus-" + tag, String.valueOf(msg));
    }
}
