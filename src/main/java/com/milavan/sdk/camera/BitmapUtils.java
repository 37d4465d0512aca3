package com.milavan.sdk.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the camera.
 */
public class BitmapUtils {

    /**
     * Returns the bitmap turned by the given degrees; the source is recycled when a new bitmap was
     * made.
     */
    public static Bitmap rotateImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
