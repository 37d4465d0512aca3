package me.ele.punchingservice.util;

/** The time stamp of a location, in milliseconds since the epoch. */
public class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }
}
