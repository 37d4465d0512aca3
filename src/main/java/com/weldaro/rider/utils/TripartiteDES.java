/*
 * Encrypts and decrypts with Triple DES (DESede) using the provider's default mode and padding for
 * that algorithm name. The byte overloads do the cipher work. The String overloads wrap them: they
 * take the key as hex text converted by hexStringToByteArray, the plain text as UTF-8, and the
 * cipher text as Base64 without line wrapping.
 */
package com.weldaro.rider.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class TripartiteDES {

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key, "DESede");
        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(key, "DESede");
        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    public static String encrypt(String data, String key) throws Exception {
        byte[] keyArray = hexStringToByteArray(key);
        byte[] dataArray = data.getBytes(StandardCharsets.UTF_8);
        byte[] encryptedData = encrypt(dataArray, keyArray);
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
    }

    /**
     * Returns null when decryption throws, for example with a wrong key or bad padding. Malformed
     * Base64 is decoded outside the try, so it throws instead.
     */
    public static String decrypt(String data, String key) {
        byte[] dataArray = Base64.decode(data, Base64.NO_WRAP);
        byte[] decryptedData;
        try {
            decryptedData = decrypt(dataArray, hexStringToByteArray(key));
        } catch (Exception e) {
            decryptedData = null;
        }
        if (decryptedData == null) {
            return null;
        }
        return new String(decryptedData, StandardCharsets.UTF_8);
    }

    /**
     * Reads two hex digits per byte, high nibble first, so "0aff" gives 0x0A and 0xFF. An
     * odd-length string throws on the last charAt. A non-hex character gives digit -1 rather than
     * an exception.
     */
    public static byte[] hexStringToByteArray(String hexString) {
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) +
                    Character.digit(hexString.charAt(i + 1), 16));
        }
        return bytes;
    }

}
