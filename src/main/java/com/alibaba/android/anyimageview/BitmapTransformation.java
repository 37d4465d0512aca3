package com.alibaba.android.anyimageview;

import android.graphics.Bitmap;

/**
 * Turns a loaded bitmap into the one shown.
 */
public interface BitmapTransformation {
    Bitmap transform(Bitmap source);
}
