/*
 * Wraps Encryptor's encode and decode with one fixed key, so decode reverses encode.
 */
package me.ele.eriskconfig;

import me.ele.risk.javafog.lib.Encryptor;

public final class JavaFog {
    public static String encode(String str) {
        return Encryptor.encode(str, "&^=j537hs&");
    }

    public static String decode(String str) {
        return Encryptor.decode(str, "&^=j537hs&");
    }
}
