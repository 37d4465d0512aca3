package com.selraro.lib.daop.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the last click per method to reject repeats.
 */
public class ClickUtils {

    private static final Map<String, Long> lastClicks = new HashMap<>();

    /** True when the method was clicked less than interval ms ago; otherwise records this click. */
    public static synchronized boolean isFastDoubleClick(String methodName, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(methodName);
        if (last != null && now - last < interval) {
            return true;
        }
        lastClicks.put(methodName, now);
        return false;
    }
}
