package com.milavan.bluetoothsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Images handed over as base64 text (the part after "base64," of a data URI).
 */
public class Base64 {

    /**
     * Null when the text is not base64 or not an image.
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bytes = android.util.Base64.decode(string, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
