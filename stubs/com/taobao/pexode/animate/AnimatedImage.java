// Stand-in for the image decoder Pexode (com.taobao.pexode.animate.AnimatedImage): an animated image (the native decoder is not here).
package com.taobao.pexode.animate;

public interface AnimatedImage {
    int getWidth();

    int getHeight();

    int getFrameCount();

    int[] getFrameDurations();

    int getLoopCount();

    AnimatedImageFrame getFrame(int index);

    void dispose();
}
