// Stand-in for the Face++ liveness demo library's FaceMask (com.megvii.livenesslib): the overlay view around the found face.
package com.megvii.livenesslib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.megvii.livenessdetection.DetectionFrame;

public class FaceMask extends View {
    private DetectionFrame faceInfo;
    private boolean frontal = true;

    public FaceMask(Context context) {
        super(context);
    }

    public FaceMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFaceInfo(DetectionFrame frame) {
        faceInfo = frame;
        invalidate();
    }

    public void setFrontal(boolean frontal) {
        this.frontal = frontal;
    }
}
