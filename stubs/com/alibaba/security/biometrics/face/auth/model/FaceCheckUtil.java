// Stand-in for the biometrics SDK's FaceCheckUtil (com.alibaba.security.biometrics.face.auth.model): whether the face sits in
// the central region of the frame, for real.
package com.alibaba.security.biometrics.face.auth.model;

import android.graphics.RectF;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;

public class FaceCheckUtil {
    public static boolean checkFaceRegion(FaceFrame frame) {
        if (frame == null || frame.facesDetected() <= 0 || frame.getFacePos() == null) return false;
        RectF f = frame.getFacePos();
        float w = frame.getImageWidth(), h = frame.getImageHeight();
        if (w <= 0 || h <= 0) return false;
        float cx = f.centerX() / w, cy = f.centerY() / h;
        return cx > 0.2f && cx < 0.8f && cy > 0.2f && cy < 0.8f;
    }
}
