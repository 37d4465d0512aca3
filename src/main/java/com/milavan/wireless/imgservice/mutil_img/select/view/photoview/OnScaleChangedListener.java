package com.milavan.wireless.imgservice.mutil_img.select.view.photoview;

/**
 * Interface definition for a callback to be invoked when the scale has changed for
 * this View.
 */
public interface OnScaleChangedListener {

    /**
     * Receives the scale factor together with the focus point it was applied around.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
