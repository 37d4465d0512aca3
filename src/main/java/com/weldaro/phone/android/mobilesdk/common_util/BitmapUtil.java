/*
 * Converts bitmaps to Base64 PNG text and back. Encoding uses the package's NO_WRAP helper, while
 * decoding uses the platform decoder with DEFAULT flags.
 */
package com.weldaro.phone.android.mobilesdk.common_util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps to and from Base64 text (PNG; a "data:image/...;base64," prefix is accepted).
 */
public class BitmapUtil {

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encode(out.toByteArray());
    }

    public static Bitmap base64ToImage(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        // Everything after "base64," is kept, so a data URI header is dropped; 7 is the length of
        // "base64,". Bad Base64 gives null, and so do bytes that BitmapFactory cannot decode.
        String data = comma >= 0 ? base64.substring(comma + 7) : base64;
        try {
            byte[] bytes = android.util.Base64.decode(data, android.util.Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
