// Stand-in for the biometrics SDK's SignHelper (com.alibaba.security.biometrics.face.auth.util): MD5 hex, done for real.
package com.alibaba.security.biometrics.face.auth.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SignHelper {
    public static String MD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
