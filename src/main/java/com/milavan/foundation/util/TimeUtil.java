/*
 * Turns epoch-millisecond times into day-based values in the device's default time zone and
 * locale: the start of today, and a short label that names today, tomorrow or yesterday before
 * falling back to a dated pattern.
 */
package com.milavan.foundation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Midnight at the start of today, local time. */
    public static long getToday0Tamp() {
        // Clearing every field below the day gives 00:00:00.000 of the current date in the default
        // zone, so the result moves with the device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Formats a time relative to now: "HH:mm" for today, "明天HH:mm" / "昨天HH:mm" for the days
     * around it, else "MM-dd HH:mm" (with the year when it differs and withYear is true).
     */
    public static String formatTimeSmart(long time, long now, boolean withYear) {
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        // Within one year the day-of-year difference decides, e.g. now on day 100 and time on day
        // 101 gives 1 and "明天"; in this branch the year is never shown, whatever withYear says.
        if (target.get(Calendar.YEAR) == current.get(Calendar.YEAR)) {
            int days = target.get(Calendar.DAY_OF_YEAR) - current.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            }
            if (days == 1) {
                return "明天" + hm;
            }
            if (days == -1) {
                return "昨天" + hm;
            }
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
        }
        // Across a year boundary day numbers can't be subtracted, so the neighbouring days come
        // from rolling a copy of now: now on Dec 31 plus one day is Jan 1 of the next year, which
        // matches a time on that date.
        Calendar adjacent = (Calendar) current.clone();
        adjacent.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(target, adjacent)) {
            return "明天" + hm;
        }
        adjacent.add(Calendar.DAY_OF_YEAR, -2);
        if (isSameDay(target, adjacent)) {
            return "昨天" + hm;
        }
        String pattern = withYear ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
