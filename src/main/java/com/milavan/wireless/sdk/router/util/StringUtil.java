package com.milavan.wireless.sdk.router.util;

/**
 * String checks used by the router and its plugins.
 */
public class StringUtil {

    public static boolean isTrimEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equalString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
