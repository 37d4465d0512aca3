package com.milavan.wireless.locus.util;

/** String checks of the location track. */
public class StringUtils {

    /** True for null, "" and text of white space only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
