// Stand-in for the image decoder Pexode (com.taobao.pexode.animate.AnimatedImageFrame): one decoded frame (the native decoder is not here).
package com.taobao.pexode.animate;

import android.graphics.Bitmap;

public interface AnimatedImageFrame {
    void renderFrame(int width, int height, Bitmap bitmap);

    int getWidth();

    int getHeight();

    int getXOffset();

    int getYOffset();

    AnimatedDrawableFrameInfo getFrameInfo();

    void dispose();
}
