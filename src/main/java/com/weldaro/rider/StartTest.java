package com.weldaro.rider;

import android.os.SystemClock;
import android.util.Log;

/**
 * Start-up timing: init marks the start of the process, each test logs the time passed since then
 * at a named point of the start.
 */
public class StartTest {
    private static final String TAG = "StartTest";
    private static long startTime = -1;

    public static void init() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void test(String point) {
        if (startTime < 0) {
            return;
        }
        Log.d(TAG, point + " : " + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }
}
