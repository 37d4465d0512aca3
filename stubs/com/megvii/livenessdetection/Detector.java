// Stand-in for the Face++ liveness engine's Detector (com.megvii.livenessdetection, native): it sees no face by itself, so frames
// report no face and an action times out after the configured time. The system property "device.face.liveness" = "pass" feeds
// a live face: frames report it before an action starts (so the caller's quality check can start one), each frame during an
// action completes it, and the listener names the next one until DONE. The frames kept are the first live one (best and
// environment image) and the one that completed each action.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.livenessdetection.bean.FaceIDDataStruct;
import com.megvii.livenessdetection.bean.FaceInfo;

public class Detector {
    public interface DetectionListener {
        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onDetectionFailed(DetectionFailedType type);

        void onFrameDetected(long timeout, DetectionFrame frame);
    }

    public enum DetectionType {
        NONE, DONE, AIMLESS, BLINK, MOUTH, POS_PITCH, POS_YAW, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_PITCH_DOWN
    }

    public enum DetectionFailedType {
        ACTIONBLEND, NOTVIDEO, TIMEOUT, MASK, FACENOTCONTINUOUS, TOOMANYFACELOST, FACELOSTNOTCONTINUOUS
    }

    private final DetectionConfig config;
    private DetectionListener listener;
    private DetectionType current = DetectionType.NONE;
    private long actionStart;
    private FaceIDDataStruct data = new FaceIDDataStruct();

    public Detector(Context context, DetectionConfig config) {
        this.config = config;
    }

    public boolean init(Context context, byte[] model, String license) {
        return true;
    }

    public boolean init(Context context, byte[] model, String license, String a, String b) {
        return true;
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    public void changeDetectionType(DetectionType type) {
        current = type;
        actionStart = System.currentTimeMillis();
    }

    public synchronized boolean doDetection(byte[] frame, int width, int height, int rotation) {
        DetectionListener l = listener;
        if (l == null || current == DetectionType.DONE) return false;
        boolean live = "pass".equals(System.getProperty("device.face.liveness"));
        if (current == DetectionType.NONE) {
            l.onFrameDetected(config.timeout, new DetectionFrame(frame, live ? new FaceInfo() : null));
            return true;
        }
        long left = config.timeout - (System.currentTimeMillis() - actionStart);
        if (live) {
            FaceInfo face = new FaceInfo();
            DetectionFrame f = new DetectionFrame(frame, face);
            l.onFrameDetected(Math.max(0, left), f);
            if (!data.images.containsKey("image_best")) {
                data.images.put("image_best", frame);
                data.images.put("image_env", frame);
            }
            data.images.put("image_action" + (data.images.size() - 1), frame);
            DetectionType next = l.onDetectionSuccess(f);
            changeDetectionType(next == null ? DetectionType.DONE : next);
            return true;
        }
        if (left <= 0) {
            current = DetectionType.NONE;
            l.onDetectionFailed(DetectionFailedType.TIMEOUT);
            return false;
        }
        l.onFrameDetected(left, new DetectionFrame(frame, null));
        return true;
    }

    public FaceIDDataStruct getFaceIDDataStruct() {
        return data;
    }

    public void reset() {
        current = DetectionType.NONE;
        data = new FaceIDDataStruct();
    }

    public void release() {
        listener = null;
    }
}
