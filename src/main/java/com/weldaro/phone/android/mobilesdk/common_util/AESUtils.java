/*
 * Encrypts and decrypts strings with AES, using the UTF-8 bytes of the caller's key text as the
 * raw key. Cipher text travels as Base64 through the package's Base64 helper, and both directions
 * turn every failure into null.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key handed in; the cipher text is Base64 encoded.
 * Gives null when the key or input is unusable.
 */
public class AESUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key text itself is the key, so its UTF-8 form must be 16, 24 or 32 bytes long;
            // any other length makes init throw and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            return Base64.encode(cipher.doFinal(content.getBytes(UTF8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
            // Decoding reverses encrypt: Base64 first, then decryption, then UTF-8.
            return new String(cipher.doFinal(Base64.decode(content)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }
}
