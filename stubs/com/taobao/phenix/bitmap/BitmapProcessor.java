// Stand-in for the image library Phenix (com.taobao.phenix.bitmap.BitmapProcessor): a transformation of a loaded bitmap.
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

public interface BitmapProcessor {
    String getId();

    Bitmap process(String url, Bitmap bitmap);
}
