// Stand-in for Weex v1's WXUtils (com.taobao.weex.utils): lenient value conversions; a stand-in.
package com.taobao.weex.utils;

import android.os.SystemClock;

public class WXUtils {
    public static long getFixUnixTime() {
        // Gives milliseconds since boot, where Weex's version returns wall-clock epoch time.
        return SystemClock.uptimeMillis();
    }

    public static String getString(Object value, String df) {
        return value == null ? df : value instanceof String ? (String) value : value.toString();
    }

    public static Boolean getBoolean(Object value, Boolean df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String s = value.toString().trim();
        if ("true".equalsIgnoreCase(s)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(s)) {
            return Boolean.FALSE;
        }
        return df;
    }

    public static Integer getInteger(Object value, Integer df) {
        if (value == null) {
            return df;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            String s = value.toString().trim();
            if (s.endsWith("px")) {
                s = s.substring(0, s.length() - 2);
            }
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }
}
