// Stand-in for the remote config SDK's MD5Util (com.taobao.orange.util): hex MD5 of a UTF-8 string.
package com.taobao.orange.util;

import java.security.MessageDigest;

public class MD5Util {
    public static String md5(String text) {
        if (text == null) return null;
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
