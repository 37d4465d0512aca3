package com.weldaro.phone.android.mobilesdk.common_util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up stopwatches. "cold_boot_time" starts with the process; reading it fixes coldBootTime
 * and starts "hot_boot_time" (the rest of the start, up to the first screen). clear ends the
 * measurement.
 */
public class TimeStatisticsUtils {

    private static final String COLD = "cold_boot_time";
    private static final String HOT = "hot_boot_time";

    public static long coldBootTime;
    public static boolean hasBootRecord;

    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void startTimeRecord(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
        hasBootRecord = true;
    }

    /** Milliseconds since startTimeRecord(name) (for the hot part: since the cold part ended); 0 when not started. */
    public static synchronized long getTimeConsume(String name) {
        long now = SystemClock.elapsedRealtime();
        Long start = starts.get(name);
        if (start == null && HOT.equals(name) && starts.containsKey(COLD)) {
            return Math.max(0, now - starts.get(COLD) - coldBootTime);
        }
        if (start == null) {
            return 0;
        }
        long consumed = now - start;
        if (COLD.equals(name)) {
            coldBootTime = consumed;
            starts.put(HOT, now);
        }
        return consumed;
    }

    public static synchronized void clearBootTimeRecord() {
        starts.clear();
        coldBootTime = 0;
        hasBootRecord = false;
    }
}
