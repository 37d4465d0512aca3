/*
 * Writes debug lines to Android's log; a null message is logged as "null".
 */
package com.milavan.log;

import android.util.Log;

/** The app's log. */
public class MilavanLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
