// Stand-in for the image decoder Pexode (com.taobao.pexode.common.NewBitmapFactory): makes bitmaps for frames.
package com.taobao.pexode.common;

import android.graphics.Bitmap;

public interface NewBitmapFactory {
    Bitmap newBitmapWithPin(int width, int height, Bitmap.Config config);
}
