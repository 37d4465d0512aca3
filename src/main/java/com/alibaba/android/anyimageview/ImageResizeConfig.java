package com.alibaba.android.anyimageview;

/**
 * Whether views ask the server for images of their own size (off unless switched on).
 */
public class ImageResizeConfig {
    private static volatile boolean sizeAware;

    public static boolean isSizeAware() {
        return sizeAware;
    }
}
