/*
 * Computes MD5 and SHA-1 digests of a string's UTF-8 bytes, and an MD5 of a file read in chunks.
 * Each digest is rendered as lowercase hex through encodeHex. On any exception the stack trace is
 * printed and null is returned.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import java.io.FileInputStream;
import java.security.MessageDigest;

/**
 * MD5、SHA等摘要算法
 */
public class DigestUtils {
    /**
     * Lowercase digits, so every hex string produced here is lowercase.
     */
    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final String MD5(String src) {
        String reString = null;
        try {
            byte[] strTemp = src.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            char md5[] = encodeHex(md);
            reString = new String(md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reString;
    }

    public static String SHA(String str) {
        String reString = null;
        try {
            MessageDigest ha = MessageDigest.getInstance("SHA-1");
            ha.update(str.getBytes("UTF-8"));
            byte[] md = ha.digest();
            char sha[] = encodeHex(md);
            reString = new String(sha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reString;
    }

    /**
     * 把字节转换成16进制.
     */
    private static char[] encodeHex(byte[] bytes) {
        int nLen = bytes.length;
        // Each byte becomes two characters, so MD5's 16 bytes give 32 characters and SHA-1's 20
        // bytes give 40.
        char[] out = new char[nLen << 1];
        int k = 0;
        for (int i = 0; i < nLen; ++i) {
            // Masking before the shift keeps the byte's sign bits out of the index. Byte 0xAB
            // (−85) yields high nibble 10 → 'a' and low nibble 11 → 'b', giving "ab".
            out[k++] = hexDigits[(bytes[i] & 0xF0) >>> 4];
            out[k++] = hexDigits[bytes[i] & 0x0F];
        }
        return out;
    }

    public static String fileMD5(String fileName) {
        FileInputStream fis = null;
        String reString = null;
        try {
            byte[] buffer = new byte[1024];
            int numRead = 0;
            fis = new FileInputStream(fileName);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads 1024-byte chunks and feeds only the numRead bytes actually read, stopping when
            // read returns −1 at end of file.
            while ((numRead = fis.read(buffer)) > 0) {
                md5.update(buffer, 0, numRead);
            }

            byte[] md = md5.digest();
            char sha[] = encodeHex(md);
            reString = new String(sha);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    // The stream is closed on both the success and failure paths, and any error
                    // from close itself is ignored.
                    fis.close();
                } catch (Exception e) {
                }
            }

        }
        return reString;
    }
}
