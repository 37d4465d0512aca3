// Stand-in for the Face++ liveness demo library's IDetection (com.megvii.livenesslib.util): picks the actions a check asks for
// and keeps which one is shown.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.view.View;

import com.megvii.livenessdetection.Detector;

import java.util.ArrayList;
import java.util.Collections;

public class IDetection {
    private static final int STEPS = 3;
    private final View rootView;
    public ArrayList<Detector.DetectionType> mDetectionSteps;
    public int mCurShowIndex = -1;
    private boolean faceTooLarge;

    public IDetection(Context context, View rootView) {
        this.rootView = rootView;
    }

    public void viewsInit() {
    }

    /** Three different actions in random order. */
    public void detectionTypeInit() {
        ArrayList<Detector.DetectionType> all = new ArrayList<Detector.DetectionType>();
        all.add(Detector.DetectionType.BLINK);
        all.add(Detector.DetectionType.MOUTH);
        all.add(Detector.DetectionType.POS_PITCH);
        all.add(Detector.DetectionType.POS_YAW);
        Collections.shuffle(all);
        mDetectionSteps = new ArrayList<Detector.DetectionType>(all.subList(0, STEPS));
    }

    public void changeType(Detector.DetectionType type, long duration) {
        mCurShowIndex = mCurShowIndex == -1 ? 0 : mCurShowIndex + 1;
    }

    public void checkFaceTooLarge(boolean tooLarge) {
        faceTooLarge = tooLarge;
    }

    public void onDestroy() {
    }
}
