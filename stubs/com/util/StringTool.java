// Stand-in for the RFID reader SDK's StringTool (com.util): bytes to spaced hex text and hex text to bytes; a stand-in.
package com.util;

public class StringTool {
    public static String byteArrayToString(byte[] bytes, int start, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < start + len && i < bytes.length; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xff));
            if (i < start + len - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String s = hex.replace(" ", "");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
