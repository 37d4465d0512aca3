package com.milavan.one.hybrid.common.utils;

/** Base64 with the platform's flags (e.g. 8 = URL_SAFE), as the hybrid modules call it. */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }
}
