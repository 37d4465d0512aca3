// Stand-in for the Face++ liveness SDK's DetectionFrame (com.megvii.livenessdetection): one camera frame and the face found in it.
package com.megvii.livenessdetection;

import com.megvii.livenessdetection.bean.FaceInfo;

public class DetectionFrame {
    private final byte[] data;
    private final FaceInfo faceInfo;

    DetectionFrame(byte[] data, FaceInfo faceInfo) {
        this.data = data;
        this.faceInfo = faceInfo;
    }

    /** null when no face is in the frame. */
    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    public byte[] getImageData() {
        return data;
    }
}
