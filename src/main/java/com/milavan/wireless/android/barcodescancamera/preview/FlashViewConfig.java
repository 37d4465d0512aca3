package com.milavan.wireless.android.barcodescancamera.preview;

/**
 * The torch button over the preview: shown or not, its top margin and its size, in pixels.
 */
public class FlashViewConfig {

    public boolean enable = true;

    public int flashViewTopMargin = 0;

    public int flashViewSize = 0;
}
