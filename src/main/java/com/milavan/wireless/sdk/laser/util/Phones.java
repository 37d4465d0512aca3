/*
 * Masks and validates 11-digit mobile numbers that start with 1.
 */
package com.milavan.wireless.sdk.laser.util;

public class Phones {

    /**
     * 13800000000 -> 138****0000
     */
    public static String guarded (String mobile) {
        mobile = mobile.replace(" ", "");
        // After spaces are removed, the string needs at least seven characters or substring
        // throws.
        return String.format("%s****%s", mobile.substring(0, 3), mobile.substring(7));
    }

    public static boolean isValid(String mobile) {
        String regex = "^1[0-9]{10}";
        // matches must cover the whole string, so only 1 followed by ten digits passes.
        return mobile.matches(regex);
    }

}
