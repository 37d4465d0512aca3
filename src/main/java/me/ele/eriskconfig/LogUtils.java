/*
 * Sends debug and error messages to android.util.Log only while EnvManager.isTesting() returns
 * true; otherwise these calls do nothing.
 */
package me.ele.eriskconfig;

import android.util.Log;

import me.ele.eriskconfig.utils.EnvManager;

public class LogUtils {
    public static volatile boolean debuggable = false;

    public static void d(String tag, String message) {
        if (EnvManager.isTesting()) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        if (EnvManager.isTesting()) {
            Log.e(tag, message, e);
        }
    }
}
