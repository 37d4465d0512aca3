/*
 * Runs one-shot view animations; selectZoomIn plays the X and Y scale animators together over
 * DURATION and ignores a null view.
 */
package com.milavan.wireless.imgservice.mutil_img.select.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Small view animations of the picture selector.
 */
public class AnimUtils {

    /**
     * Animation length in milliseconds.
     */
    public static final int DURATION = 450;

    /** A short zoom-in bounce (1 → 1.12 → 1). */
    public static void selectZoomIn(View view) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.12f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.12f, 1f));
        set.setDuration(DURATION);
        set.start();
    }
}
