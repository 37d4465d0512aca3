package me.ele.trojan.service;

import java.util.concurrent.TimeUnit;

/** The upload period: the server's poll interval once the upload config has answered, else the default. */
public class UploadScheduler {

    static final long DEFAULT_INTERVAL = TimeUnit.HOURS.toMillis(1);

    private static volatile long interval = DEFAULT_INTERVAL;

    /** Takes the poll interval of the upload config, in milliseconds; zero or less keeps the default. */
    public static void schedule(long pollInterval) {
        interval = pollInterval > 0 ? pollInterval : DEFAULT_INTERVAL;
    }

    /** The repeating alarm's period (before API 19). */
    public static long getInterval() {
        return interval;
    }

    /** The delay to the next exact alarm (API 19 and later). */
    public static long getUploadInterval() {
        return interval;
    }
}
