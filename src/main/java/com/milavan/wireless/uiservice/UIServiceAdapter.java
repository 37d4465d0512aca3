/*
 * Image-loading hooks supplied by the host; UIManager uses loadImage to fetch bitmaps for URL
 * toasts.
 */
package com.milavan.wireless.uiservice;

import android.widget.ImageView;

public interface UIServiceAdapter {
    void loadImage(String url,LoadImgCallback callback);
    void displayImage(String url, ImageView imageView);
    void displayImage(int id, ImageView imageView);
}
