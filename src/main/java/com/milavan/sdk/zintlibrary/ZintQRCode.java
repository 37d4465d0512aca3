package com.milavan.sdk.zintlibrary;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * QR code images.
 */
public class ZintQRCode {

    /**
     * @param width  image width in pixels; 0 keeps the code's own size
     * @param height image height in pixels; 0 makes it square
     * @return null when the code can't be encoded
     */
    public static Bitmap encode(String code, int width, int height) {
        return render(BarcodeFormat.QR_CODE, code, width, height);
    }

    static Bitmap render(BarcodeFormat format, String code, int width, int height) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        if (height <= 0) {
            height = format == BarcodeFormat.QR_CODE ? width : width / 4;
        }
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(code, format, Math.max(width, 0), Math.max(height, 0));
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
