/*
 * Routes Trojan's messages to the Android log at info, debug or warning level behind one volatile
 * switch that starts off, so nothing is written until setEnabled(true).
 */
package me.ele.trojan.log;

import android.util.Log;

/** Trojan's own console log; silent unless enabled through Trojan. */
public class Logger {

    private static final String TAG = "Trojan";

    private static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }
}
