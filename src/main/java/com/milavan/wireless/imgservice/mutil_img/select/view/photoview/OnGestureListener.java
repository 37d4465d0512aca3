/*
 * Receives gesture results already reduced to numbers: drag deltas, fling start points and
 * velocities, and scale factors with their focus points.
 */
package com.milavan.wireless.imgservice.mutil_img.select.view.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);
    
    void onFling(float startX, float startY, float velocityX,
            float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onScale(float scaleFactor, float focusX, float focusY,float scaleFocusX, float scaleFocusY);

}
