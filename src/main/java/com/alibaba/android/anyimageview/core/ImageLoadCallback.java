package com.alibaba.android.anyimageview.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how the load of an image into a view ended.
 */
public interface ImageLoadCallback {
    void onCompleted(String url, View view, Bitmap bitmap);

    void onFailed(String url, View view, Throwable throwable);
}
