// Stand-in for the biometrics SDK's LivenessDetector (com.alibaba.security.biometrics.liveness.face): the engine contract that
// the Dravelin detectors implement.
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class LivenessDetector {
    public enum DetectType {
        NONE(0), DONE(1), AIMLESS(2), BLINK(3), MOUTH(4), POS_YAW(5), POS_PITCH(6), POS_PITCH_UP(7), POS_PITCH_DOWN(8),
        POS_YAW_LEFT(9), POS_YAW_RIGHT(10), KEEP_STILL(11);

        private final int value;

        DetectType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DetectFailedType {
        TIMEOUT(0), FACELOST(1), NOFACE(2), BAD3D(3), ACTIONBLEND(4), NOTVIDEO(5), MASK(6), BADCOLOR(7);

        private final int value;

        DetectFailedType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    protected final DetectConfig config;

    public LivenessDetector(DetectConfig config) {
        this.config = config;
    }

    public interface DetectListener {
        void onFrameDetected(long sequenceCode, FaceFrame frame);

        DetectType onDetectSuccess(FaceFrame frame, DetectType type);

        void onDetectFailed(DetectFailedType type);
    }

    public abstract String getVersion();

    public abstract String getLog();

    public abstract boolean init(Context context, HashMap<String, String> config);

    public abstract void release();

    public abstract void reset();

    public abstract void setDetectListener(DetectListener listener);

    public abstract void changeDetectType(DetectType type);

    public abstract DetectType getCurrentDetectType();

    public abstract boolean doDetect(byte[] data, int width, int height, int rotate);

    public abstract boolean doDetect(byte[] data, int width, int height, int rotate, Bundle extra);

    public abstract ArrayList<FaceFrame> getValidFrame();
}
