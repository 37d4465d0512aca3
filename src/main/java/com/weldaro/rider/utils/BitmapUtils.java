/*
 * Decodes Base64 text carrying a prefix before the first comma, such as a data URI, into a Bitmap
 * or raw bytes.
 */
package com.weldaro.rider.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import android.util.Base64;

public class BitmapUtils {

    /**
     * base64字符串转换为Bitmap图片
     *
     * @param base64Str
     * @return
     */
    public static Bitmap base64ToBitmap(String base64Str) {
        Bitmap bitmap = null;
        try {
            // Only the text between the first and second comma is decoded; null or comma-free
            // input throws, is caught, and yields null.
            byte[] bytes = Base64.decode(base64Str.split(",")[1], 0);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static byte[] base64ToByte(String base64Str) {
        try {
            return Base64.decode(base64Str.split(",")[1], 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
