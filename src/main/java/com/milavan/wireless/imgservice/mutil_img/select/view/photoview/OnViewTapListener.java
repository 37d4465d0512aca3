package com.milavan.wireless.imgservice.mutil_img.select.view.photoview;

import android.view.View;

/**
 * Receives taps on the view itself. OnPhotoTapListener, by contrast, ignores taps outside the
 * photo.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive a callback when the user taps on the photo view
     * 
     * @param view - View the user tapped.
     * @param x - where the user tapped from the of the Drawable, as percentage of the Drawable width.
     * @param y - where the user tapped from the top of the Drawable, as percentage of the Drawable height.
     */
    void onViewTap(View view, float x, float y);
}
