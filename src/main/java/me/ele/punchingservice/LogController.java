package me.ele.punchingservice;

import android.util.Log;

/** The punching service's console log; on when PunchingService.setLog(true). */
public class LogController {

    private static final String TAG = "PunchingService";

    static volatile boolean enabled;

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }
}
