// Stand-in for the biometrics SDK's DetectInfo (com.alibaba.security.biometrics.liveness.face): measures of one analysed frame.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.graphics.RectF;

public class DetectInfo {
    private float faceQuality, brightness, gaussianBlur, motionBlur, mouthHWRatio;
    private Rect faceSize = new Rect();
    private RectF position = new RectF();
    private boolean pitch3d;

    public float getFaceQuality() { return faceQuality; }
    public void setFaceQuality(float v) { faceQuality = v; }
    public float getBrightness() { return brightness; }
    public void setBrightness(float v) { brightness = v; }
    public float getGaussianBlur() { return gaussianBlur; }
    public void setGaussianBlur(float v) { gaussianBlur = v; }
    public float getMotionBlur() { return motionBlur; }
    public void setMotionBlur(float v) { motionBlur = v; }
    public float getMouthHWRatio() { return mouthHWRatio; }
    public void setMouthHWRatio(float v) { mouthHWRatio = v; }
    public Rect getFaceSize() { return faceSize; }
    public void setFaceSize(Rect v) { faceSize = v; }
    public RectF getPosition() { return position; }
    public void setPosition(RectF v) { position = v; }
    public boolean isPitch3d() { return pitch3d; }
    public void setPitch3d(boolean v) { pitch3d = v; }
}
