// Stand-in for the biometrics SDK's FaceFrame (com.alibaba.security.biometrics.liveness.face): one analysed camera frame.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class FaceFrame {
    protected DetectInfo detectInfo = new DetectInfo();

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    public abstract byte[] getImageData();

    public abstract RectF getFacePos();

    public abstract Rect getFaceSize();

    public abstract int facesDetected();

    public abstract float getFaceQuality();

    public abstract byte[] getCroppedFaceImageData();

    public abstract byte[] getCroppedFaceImageData(int maxSize);

    public abstract byte[] getCroppedFaceImageData(Rect outFaceRect);

    public abstract byte[] getCroppedFaceImageData(int maxSize, Rect outFaceRect);

    public abstract int getImageWidth();

    public abstract int getImageHeight();
}
