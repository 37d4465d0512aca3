// Stand-in for the Dravelin face SDK's LiveDetectSmallWrapper (com.dravelin.FaceSDK, native liveness engine): sees no face, so
// every frame reports faceNum 0 and no liveness verdict.
package com.dravelin.FaceSDK;

import android.content.Context;

import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.LiveDetect;

public class LiveDetectSmallWrapper {
    public static boolean isDebug;

    public static class LiveDetectParamStruct {
        public int imageWidth = 640;
        public int imageHeight = 480;
        public int MaxEyeDis;
        public int ProcessMaxFrames;
    }

    public static class RetValueFromAlgo {
        public int faceNum;
        public LiveDetect.THIDMovementLiveState movementLiveState = LiveDetect.THIDMovementLiveState.NoError;
        public int statusSign;
        public int statusSign3D;
        public float[] fConfidence = new float[4];
        public float fMoveXTmp;
        public float fMoveYTmp;
    }

    private int[] method;

    public int liveDetectInit(Context context, LiveDetectParamStruct param, int[] methodIdx) {
        method = methodIdx;
        return 0;
    }

    public int liveDetectSetMethod(int[] methodIdx) {
        method = methodIdx;
        return 0;
    }

    public int liveDetectResetMethod(int[] methodIdx) {
        method = methodIdx;
        return 0;
    }

    public int liveDetecting(byte[] frame, RetValueFromAlgo ret, FaceDetect.THIDFaceRect[] faces, Object reserved) {
        ret.faceNum = 0;
        ret.movementLiveState = LiveDetect.THIDMovementLiveState.NoError;
        ret.statusSign = 0;
        ret.statusSign3D = LiveDetect.THIDMovementLiveState.NoError.ordinal();
        return 0;
    }

    public void liveDetectUninit() {
        method = null;
    }
}
