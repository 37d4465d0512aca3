// Stand-in for the mini-app container (Ariver)'s FileUtils (com.alibaba.ariver.kernel.common.utils): MD5 of a string, as lower-case hex.
package com.alibaba.ariver.kernel.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class FileUtils {
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
