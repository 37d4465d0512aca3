/** Stand-in for the picture picker's ImageEngine (com.milavan.gallery.engine): the image loader the app hands the picker for its pictures. */
package com.milavan.gallery.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
