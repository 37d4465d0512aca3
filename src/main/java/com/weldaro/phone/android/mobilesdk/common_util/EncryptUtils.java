/*
 * Builds a request signature. getSign splits a query string on "&", sorts the pieces, rejoins and
 * URL-decodes them, then wraps the result between the stored key and arg. It hashes that text with
 * SHA-1 and then hashes the 40-character hex with MD5, yielding 32 hex characters. sign and
 * signForWeb append "&sign=<value>", and h5Sign returns "Sign/<value>".
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import java.net.URLDecoder;
import java.util.Arrays;

public class EncryptUtils {
    public static String sign(String urlBuilder, String arg) {
        StringBuffer sb = new StringBuffer(urlBuilder);
        sb.append("&sign=").append(getSign(urlBuilder, arg));
        return sb.toString();
    }

    public static String signForWeb(String url, String urlBuilder, String arg) {
        // The signature is computed from urlBuilder but appended to url, so the signed parameters
        // need not match the text of url.
        StringBuffer sb = new StringBuffer(url);
        sb.append("&sign=").append(getSign(urlBuilder, arg));
        return sb.toString();
    }

    public static String h5Sign(String urlBuilder, String arg) {
        StringBuffer sb = new StringBuffer();
        sb.append("Sign").append("/").append(getSign(urlBuilder, arg));
        return sb.toString();
    }

    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }
        int startIndex = 0;
        int endIndex = array.length;
        int bufSize = (endIndex - startIndex);
        if (bufSize <= 0) {
            return "";
        }
        // The capacity is only an estimate (element count times the first element's length plus
        // the separator), and the buffer grows if it is too small.
        bufSize *= ((array[startIndex] == null ? 16 : array[startIndex].toString().length())
                + separator.length());
        StringBuffer buf = new StringBuffer(bufSize);
        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    public static String getSign(String url, String arg) {
        String[] param = url.split("&");
        // Sorting makes the signature independent of parameter order, so "b=2&a=1" and "a=1&b=2"
        // sign the same.
        Arrays.sort(param);
        String str = join(param, "&");
        try {
            // Decoding happens after sorting, so the order follows the encoded text. If decoding
            // throws, the joined string is signed still encoded.
            str = URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {

        }
        StringBuffer sb = new StringBuffer().append(EncrytionKey.getEncrytKey());
        sb.append(str).append(arg);
        str = sb.toString();
        str = DigestUtils.SHA(str);
        str = DigestUtils.MD5(str);
        return str;
    }
}
