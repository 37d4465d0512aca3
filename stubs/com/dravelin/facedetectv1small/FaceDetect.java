// Stand-in for the Dravelin face SDK's FaceDetect (com.dravelin.facedetectv1small, native face detector): finds no face, so
// detection reports zero faces and quality scoring fails (-1). Grey conversion is done for real.
package com.dravelin.facedetectv1small;

import android.content.Context;
import android.graphics.Rect;

public class FaceDetect {
    private static FaceDetect sInstance;

    public static class THIDFaceRect {
        public int left, top, right, bottom;
        public float confidence;
    }

    public static class THIDFaceQualityScore {
        public float blur, brightMean, sharpness, finalQualityScore;
    }

    public static synchronized FaceDetect getInstance(Context context) {
        if (sInstance == null) sInstance = new FaceDetect();
        return sInstance;
    }

    public static int THIDGetFaceDetectSDKVersion(long[] version) {
        for (int i = 0; i < version.length; i++) version[i] = 0;
        return 0;
    }

    public int THIDInitFaceDetect() {
        return 0;
    }

    public int THIDUninitFaceDetect() {
        return 0;
    }

    public int THIDFaceDetectVer(int mode, byte[] image, int width, int height, Rect roi, int minFace, int maxFace,
                                 THIDFaceRect[] faces, int[] faceNum) {
        faceNum[0] = 0;
        return 0;
    }

    /** ARGB_8888 bytes (as Bitmap.copyPixelsToBuffer gives them: R, G, B, A) to 8-bit grey. */
    public int ARGBtoGray(byte[] argb, byte[] gray, int width, int height) {
        for (int i = 0; i < width * height && 4 * i + 2 < argb.length && i < gray.length; i++) {
            int r = argb[4 * i] & 0xFF, g = argb[4 * i + 1] & 0xFF, b = argb[4 * i + 2] & 0xFF;
            gray[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
        return 0;
    }

    public int THIDGetFaceQuality(byte[] yuv, int[] rect, THIDFaceQualityScore score, int width, int height) {
        return -1;
    }

    public int THIDGetFaceQualityFast(byte[] yuv, int[] rect, THIDFaceQualityScore score, int width, int height) {
        return -1;
    }
}
