/*
 * Decodes a Base64 payload that follows a comma-separated prefix, as in a data URI, into a Bitmap
 * or into raw bytes. Both methods return null on any failure.
 */
package com.milavan.wireless.imgservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap base64ToBitmap(String base64Data) {
        Bitmap img = null;
        try {
            // split(",")[1] keeps the text between the first and second comma, so
            // "data:image/png;base64,XYZ" yields "XYZ". A null input, or a string with no comma,
            // throws; the catch turns that into a null result.
            byte[] bytes = Base64.decode(base64Data.split(",")[1]);
            img = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    public static byte[] base64ToByte(String base64) {
        try {
            // Same prefix handling as base64ToBitmap. A missing comma or a decode error returns
            // null.
            return Base64.decode(base64.split(",")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
