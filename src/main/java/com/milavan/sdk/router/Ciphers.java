/*
 * Wraps text in a reversible encoding: toBlack64 prefixes a fixed marker to the Base64 form of the
 * string's bytes, and fromBlack64 drops that many leading characters and decodes the rest.
 */
package com.milavan.sdk.router;

import android.support.annotation.NonNull;

import com.milavan.one.hybrid.common.utils.Base64;

public class Ciphers {

    private static final String SALT = "C";

    public static String toBlack64(@NonNull String value) {
        return SALT + Base64.encodeToString(value.getBytes(), 8);
    }

    public static String fromBlack64(@NonNull String value) throws IllegalArgumentException {
        String substring = value.substring(SALT.length());
        return new String(Base64.decode(substring.getBytes(), 8));
    }
}
