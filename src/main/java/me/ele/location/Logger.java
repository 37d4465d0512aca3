/*
 * Logging is off until setEnabled(true); the flag is volatile so a switch made on one thread takes
 * effect on others, and both levels write under one tag.
 */
package me.ele.location;

import android.util.Log;

/** The location SDK's console log; silent unless LocationService.setLog(true). */
public class Logger {

    private static final String TAG = "EleLocation";

    private static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }
}
