// Stand-in for the Face++ liveness SDK's FaceInfo (com.megvii.livenessdetection.bean): occlusion and size of a found face.
package com.megvii.livenessdetection.bean;

public class FaceInfo {
    public float eyeLeftOcclusion;
    public float eyeRightOcclusion;
    public float mouthOcclusion;
    public boolean faceTooLarge;
}
