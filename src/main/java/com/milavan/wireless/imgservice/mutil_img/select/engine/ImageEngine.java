package com.milavan.wireless.imgservice.mutil_img.select.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loader the host app supplies (set on ImgService.imageEngine) to show local or remote
 * pictures in the image screens.
 */
public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    /**
     * Loads a thumbnail of the given size; placeholderResId is shown while loading (-1: none).
     */
    void loadSmallImage(Context context, String url, ImageView imageView, int width, int height, int placeholderResId);
}
