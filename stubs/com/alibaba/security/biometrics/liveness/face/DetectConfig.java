// Stand-in for the biometrics SDK's DetectConfig (com.alibaba.security.biometrics.liveness.face): liveness thresholds and limits.
package com.alibaba.security.biometrics.liveness.face;

public class DetectConfig {
    private float minFaceSize = 120f;
    private long timeout = 10000L;
    private float activeThreshold = 1.2f;
    private float notActiveThreshold = 0.9f;
    private int notFaceThreshold = 10;
    private float pitchAngle = 0.1f;
    private float yawAngle = 0.1f;
    private int photoCompressQuality = 80;
    private boolean debug;

    public float getMinFaceSize() { return minFaceSize; }
    public void setMinFaceSize(float v) { minFaceSize = v; }
    public long getTimeout() { return timeout; }
    public void setTimeout(long v) { timeout = v; }
    public float getActiveThreshold() { return activeThreshold; }
    public void setActiveThreshold(float v) { activeThreshold = v; }
    public float getNotActiveThreshold() { return notActiveThreshold; }
    public void setNotActiveThreshold(float v) { notActiveThreshold = v; }
    public int getNotFaceThreshold() { return notFaceThreshold; }
    public void setNotFaceThreshold(int v) { notFaceThreshold = v; }
    public float getPitchAngle() { return pitchAngle; }
    public void setPitchAngle(float v) { pitchAngle = v; }
    public float getYawAngle() { return yawAngle; }
    public void setYawAngle(float v) { yawAngle = v; }
    public int getPhotoCompressQuality() { return photoCompressQuality; }
    public void setPhotoCompressQuality(int v) { photoCompressQuality = v; }
    public boolean isDebug() { return debug; }
    public void setDebug(boolean v) { debug = v; }
}
