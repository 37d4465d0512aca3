/*
 * Formats the current local date and time with a pattern that StringLookup supplies when the class
 * loads; each call builds its own SimpleDateFormat, so concurrent callers share no formatter.
 */
package me.ele.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import me.ele.deadpool.StringLookup;

public class DateUtils {
    private static final String DATE_YYYYMMDD = StringLookup.lookup("");

    /**
     * 获取当前日期
     */
    public static final String getCurrentDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_YYYYMMDD);
        return sdf.format(Calendar.getInstance().getTime());
    }

}
