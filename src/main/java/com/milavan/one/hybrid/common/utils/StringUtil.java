package com.milavan.one.hybrid.common.utils;

/**
 * String checks of the hybrid common utilities.
 */
public class StringUtil {

    /** True for null, empty, or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
