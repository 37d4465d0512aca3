package com.milavan.wireless.imgservice.mutil_img.select.view.photoview;

/**
 * A callback to be invoked when the Photo is being dragged around
 */
public interface OnViewDragListener {
    /**
     * Receives the horizontal and vertical movement for each drag step.
     */
    void onDrag(float dx, float dy);
}
