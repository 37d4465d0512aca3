// Stand-in for Banner's ImageLoader (com.youth.banner.loader): makes the ImageView each page shows; a stand-in.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
