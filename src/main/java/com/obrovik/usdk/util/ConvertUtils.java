package com.obrovik.usdk.util;

/** Byte/hex conversions for tag data. */
public class ConvertUtils {

    /** Upper-case hex of the bytes, no separators; null or empty gives "". */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
