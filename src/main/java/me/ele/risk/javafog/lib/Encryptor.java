/*
 * Applies a repeating-key XOR over UTF-8 bytes and wraps the result in Base64 without line breaks;
 * decode reverses encode.
 */
package me.ele.risk.javafog.lib;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Encryptor {

    public static String encode(String str, String key) {
        String result;
        try {
            // Flag 2 is Base64.NO_WRAP. If UTF-8 were unsupported, the platform default charset is
            // used instead.
            result = new String(Base64.encode(xor(str.getBytes("UTF-8"), key), 2));
        } catch (UnsupportedEncodingException e) {
            result = new String(Base64.encode(xor(str.getBytes(), key), 2));
        }
        return result;
    }

    public static String decode(String str, String key) {
        String result;
        try {
            // XOR with the same key undoes itself, so decoding the Base64 and XORing again
            // restores the bytes.
            result = new String(xor(Base64.decode(str, 2), key), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            result = new String(xor(Base64.decode(str, 2), key));
        }
        return result;
    }

    private static byte[] xor(byte[] bytes, String key) {

        int datum, byteTotal = bytes.length;
        int keyPos = 0, keyLength = key.length();
        for (int byteLoop = 0; byteLoop < byteTotal; ++byteLoop) {
            datum = (int) bytes[byteLoop];
            // Key characters repeat. With a 3-char key, byte 3 uses key char 0 again. The casts
            // keep only the low 8 bits of each char. The array is changed in place and returned.
            if (keyPos >= keyLength) keyPos = 0;
            datum ^= (int) key.charAt(keyPos);
            bytes[byteLoop] = (byte) datum;
            ++keyPos;
        }
        return bytes;
    }
}
