// Stand-in for the biometrics SDK's FaceImageUtil (com.alibaba.security.biometrics.face.auth): JPEG of a frame's NV21 image, for real.
package com.alibaba.security.biometrics.face.auth;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;

import java.io.ByteArrayOutputStream;

public class FaceImageUtil {
    public static byte[] getUploadImage(FaceFrame frame, Bitmap.CompressFormat format, int quality) {
        if (frame == null || frame.getImageData() == null) return null;
        int w = frame.getImageWidth(), h = frame.getImageHeight();
        YuvImage yuv = new YuvImage(frame.getImageData(), ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, w, h), quality, out);
        return out.toByteArray();
    }
}
