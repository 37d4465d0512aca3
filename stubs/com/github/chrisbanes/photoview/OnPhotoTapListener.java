// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview); a stand-in.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
