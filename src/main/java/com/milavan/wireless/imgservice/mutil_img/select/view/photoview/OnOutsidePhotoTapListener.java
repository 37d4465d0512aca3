package com.milavan.wireless.imgservice.mutil_img.select.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView is
 * tapped outside of the photo.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive when the user taps on the ImageView outside of the actual photo.
     * 
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
