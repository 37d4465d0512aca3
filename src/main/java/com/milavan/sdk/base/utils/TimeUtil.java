/*
 * Keeps one process-wide offset between the server clock and the device clock, and formats
 * millisecond timestamps as text in the default time zone.
 */
package com.milavan.sdk.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    private static long sTimeDiff;

    public static long getTimeDiff() {
        return sTimeDiff;
    }

    public static void setTimeDiff(long timeDif) {
        sTimeDiff = timeDif;
    }

    public static long getServerTimeStamp() {
        // Device time plus the offset: a device time of 1,000,000 with an offset of 5,000 gives
        // 1,005,000.
        return System.currentTimeMillis() + sTimeDiff;
    }

    public static long getSystemTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String getFormated(String formatStyle, long time) {
        // SimpleDateFormat instances are not thread-safe, so each call builds its own.
        SimpleDateFormat formatter = new SimpleDateFormat(formatStyle);
        return formatter.format(new Date(time));
    }

    public static String getHourMinute(long timeStamp) {
        return getFormated("MM.dd HH:mm", timeStamp);
    }

    public static String getYearMonthDay(Date date) {
        return getFormated("yyyy-MM-dd", date.getTime());
    }

    public static String getMonthDay(Date date) {
        return getFormated("MM-dd", date.getTime());
    }
}
