package com.milavan.cncneuralnet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * Frame helpers for NeuralImageClassifier: NV21 camera frames to bitmaps, the 90° turn of a
 * portrait camera frame, and the crop to the region of interest.
 */
public class NeuralImageHelper {

    private NeuralImageHelper() {
    }

    /**
     * Null when the data does not hold a width x height NV21 frame.
     */
    public static Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return null;
        }
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static Bitmap rotateImage90Clockwise(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * roi is {left, top, width, height} as fractions of the bitmap (e.g. {0.16, 0.16, 0.68, 0.68},
     * as the OCR callers pass it). A null or malformed roi keeps the whole bitmap; a roi that
     * leaves no pixels gives null.
     */
    public static Bitmap cropImage(Bitmap bitmap, float[] roi) {
        if (bitmap == null) {
            return null;
        }
        if (roi == null || roi.length < 4) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int left = Math.max(0, Math.round(roi[0] * w));
        int top = Math.max(0, Math.round(roi[1] * h));
        int cropW = Math.min(w - left, Math.round(roi[2] * w));
        int cropH = Math.min(h - top, Math.round(roi[3] * h));
        if (cropW <= 0 || cropH <= 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, cropW, cropH);
    }
}
