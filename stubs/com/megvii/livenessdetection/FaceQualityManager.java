// Stand-in for the Face++ liveness SDK's FaceQualityManager (com.megvii.livenessdetection): judges a frame's face; a frame without
// a face gives FACE_NOT_FOUND.
package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

public class FaceQualityManager {
    public enum FaceQualityErrorType {
        NONE, FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT, FACE_TOO_SMALL,
        FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT
    }

    private final float minQuality, maxQuality;

    public FaceQualityManager(float minQuality, float maxQuality) {
        this.minQuality = minQuality;
        this.maxQuality = maxQuality;
    }

    /**
     * This stub keeps the two quality bounds but never reads them, so they change no result.
     */
    public List<FaceQualityErrorType> feedFrame(DetectionFrame frame) {
        List<FaceQualityErrorType> errors = new ArrayList<FaceQualityErrorType>();
        if (frame == null || frame.getFaceInfo() == null) {
            errors.add(FaceQualityErrorType.FACE_NOT_FOUND);
        } else if (frame.getFaceInfo().faceTooLarge) {
            errors.add(FaceQualityErrorType.FACE_TOO_LARGE);
        }
        return errors;
    }
}
