// Stand-in for the Dravelin face SDK's LiveDetect (com.dravelin.facedetectv1small, native): movement types and verdicts.
package com.dravelin.facedetectv1small;

public class LiveDetect {
    public enum THIDMovementType {
        Idle, BlinkEye, OpenMouth, ShakeHead, NodHead, LeftShakeHead, RightShakeHead, KeepStill, Movement3D
    }

    public enum THIDMovementLiveState {
        NoError, IsLive, NotLive, NotSingleFace, Bad3DStructure, BadColor, BadContinuity
    }
}
