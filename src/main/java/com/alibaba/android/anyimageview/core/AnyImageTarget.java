package com.alibaba.android.anyimageview.core;

/**
 * A view that loads an image from the pending options handed to it.
 */
public interface AnyImageTarget {
    void load(Object pendingRawOptions);

    void load(Object pendingRawOptions, ImageLoadCallback callback);
}
