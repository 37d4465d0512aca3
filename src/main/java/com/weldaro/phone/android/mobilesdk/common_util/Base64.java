/*
 * Thin wrappers over android.util.Base64 with NO_WRAP, so encoded text is one line with no breaks;
 * AESUtils output is built with this.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

/**
 * Base64 (standard alphabet, padded, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
