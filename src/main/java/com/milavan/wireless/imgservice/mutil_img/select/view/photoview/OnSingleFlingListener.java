/*
 * Hands a fling's two motion events and its velocities to an implementer, which returns a boolean
 * to the caller.
 */
package com.milavan.wireless.imgservice.mutil_img.select.view.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
