package com.weldaro.phone.android.mobilesdk.common_util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date formats cached per thread (SimpleDateFormat is not thread safe). An empty pattern means
 * "yyyy-MM-dd HH:mm:ss".
 */
public class DateFormatUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] KNOWN_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy.MM.dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd", "yyyyMMdd"};

    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    public static SimpleDateFormat getFormat(String pattern) {
        String p = TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern;
        Map<String, SimpleDateFormat> map = FORMATS.get();
        SimpleDateFormat format = map.get(p);
        if (format == null) {
            format = new SimpleDateFormat(p, Locale.CHINA);
            map.put(p, format);
        }
        return format;
    }

    /** The date text read as pattern, or else as one of the usual patterns; null when none fits. */
    public static Date parseDate(String dateString, String pattern) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        try {
            return getFormat(pattern).parse(dateString);
        } catch (ParseException ignored) {
        }
        for (String p : KNOWN_PATTERNS) {
            try {
                return getFormat(p).parse(dateString);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** The date text rewritten in pattern (from any usual pattern); unchanged when unreadable. */
    public static String formatDate(String dateString, String pattern) {
        Date date = parseDate(dateString, pattern);
        return date == null ? dateString : getFormat(pattern).format(date);
    }
}
