package com.milavan.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Texts for pickup time windows (epoch milliseconds) and for spans of time. */
public class Times {

    private static String hhmm(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** Days from today to the given time's day: 0 today, 1 tomorrow, -1 yesterday. */
    private static int daysFromToday(long millis) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        int years = day.get(Calendar.YEAR) - today.get(Calendar.YEAR);
        if (years == 0) {
            return day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        }
        long todayStart = startOfDay(today);
        long dayStart = startOfDay(day);
        return (int) Math.round((dayStart - todayStart) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(Calendar calendar) {
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String dayName(long millis) {
        switch (daysFromToday(millis)) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            case -1:
                return "昨天";
            default:
                return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(millis));
        }
    }

    /** "14:00-16:00". */
    public static String formattedWithHHmmRange(long start, long end) {
        return hhmm(start) + "-" + hhmm(end);
    }

    /** The window with its day: "今天 14:00-16:00", "明天 09:00-11:00", "03-18 09:00-11:00". */
    public static String described(long start, long end) {
        return dayName(start) + " " + formattedWithHHmmRange(start, end);
    }

    /** Like described, but a window ending today reads as a deadline: "16:00前". */
    public static String describedAndIfTodayShowBeforeHour(long start, long end) {
        if (daysFromToday(end) == 0) {
            return hhmm(end) + "前";
        }
        return described(start, end);
    }

    /** A span as hours and minutes: "1小时5分钟", "12分钟", under a minute "1分钟". */
    public static String formatLeftTime(long millis) {
        long minutes = Math.max(0, millis) / 1000 / 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        return Math.max(1, minutes) + "分钟";
    }
}
