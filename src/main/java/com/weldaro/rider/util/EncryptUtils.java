/*
 * Signs a URL query: the pairs are sorted, rejoined with join, URL-decoded, wrapped between the
 * EncrytionKey key and appKey, and hashed with MD5, and the hash is appended as sign.
 */
package com.weldaro.rider.util;

import com.weldaro.phone.android.mobilesdk.common_util.DigestUtils;
import com.weldaro.phone.android.mobilesdk.common_util.EncrytionKey;

import java.net.URLDecoder;
import java.util.Arrays;

public class EncryptUtils {
    public static String signQuery(String query,String appKey){
        String[] params = query.split("&");
        // Sorting uses the still-encoded pairs, so "b=2&a=1" is signed as "a=1&b=2" but returned
        // in the caller's order.
        Arrays.sort(params);
        String joinedQuery = join(params, "&");
        try {
            // A malformed escape makes decode throw, and the encoded join is then signed instead.
            joinedQuery = URLDecoder.decode(joinedQuery,"UTF-8");
        } catch (Exception e) {
            // ignore
        }
        String md5 = DigestUtils.MD5(EncrytionKey.getEncrytKey() + joinedQuery + appKey);
        return new StringBuffer(query).append("&sign=").append(md5).toString();
    }

    public static String join(Object[] array, String separator) {
        int arraySize;
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }
        int noOfItems = (arraySize = array.length) + 0;
        if (noOfItems <= 0) {
            return "";
        }
        // Capacity guess from the first element: ["a=1","b=2"] with "&" gives 2*(3+1)=8, and a
        // null first element counts as 16.
        int size = noOfItems * ((array[0] != null ? array[0].toString().length() : 16) + separator.length());
        StringBuffer buf = new StringBuffer(size);
        for (int i = 0; i < arraySize; i++) {
            if (i > 0) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }
}
