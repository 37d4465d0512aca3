// Stand-in for the RFID reader library's StringTool (com.util): hex conversions, done for real.
package com.util;

public class StringTool {
    /** Bytes as upper-case hex pairs, each followed by a space. */
    public static String byteArrayToString(byte[] bytes, int start, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < start + length && i < bytes.length; i++) {
            sb.append(String.format("%02X ", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /** Hex text (spaces ignored) as bytes; an odd last digit is dropped. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) return new byte[0];
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
