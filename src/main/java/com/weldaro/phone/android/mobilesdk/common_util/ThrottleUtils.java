package com.weldaro.phone.android.mobilesdk.common_util;

import android.os.SystemClock;

import java.util.WeakHashMap;

/**
 * Rejects an operation repeated by the same owner within a time span.
 */
public class ThrottleUtils {

    private static final WeakHashMap<Object, Long> last = new WeakHashMap<>();

    /** True when owner did this less than spanMillis ago; otherwise records it now. */
    public static synchronized boolean isFastOp(Object owner, long spanMillis) {
        long now = SystemClock.elapsedRealtime();
        Long before = last.get(owner);
        if (before != null && now - before < spanMillis) {
            return true;
        }
        last.put(owner, now);
        return false;
    }
}
