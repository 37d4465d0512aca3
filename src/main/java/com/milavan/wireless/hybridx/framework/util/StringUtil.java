/*
 * Null-safe string checks.
 */
package com.milavan.wireless.hybridx.framework.util;

/**
 * String checks of the hybrid framework.
 */
public class StringUtil {

    /**
     * Whitespace-only counts as empty, e.g. "  " gives true.
     */
    public static boolean isTrimEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Two nulls are equal; null and any string are not.
     */
    public static boolean equalString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
