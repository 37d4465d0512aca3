package com.milavan.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date and time formatting of the courier SDK. */
public class DateTimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The date in the default pattern, yyyy-MM-dd HH:mm:ss. */
    public static String formatDateString(Date date) throws java.util.zip.DataFormatException {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(date);
    }

    /** The current time in the given pattern. */
    public static String getNowString(String pattern) {
        return longToString(System.currentTimeMillis(), pattern);
    }

    /** Epoch milliseconds in the given pattern. */
    public static String longToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
