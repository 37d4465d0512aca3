package com.milavan.wireless.imgservice.adapter;

import android.graphics.Bitmap;

/**
 * Answer of IImgServiceAdapter.downloadBitmap.
 */
public interface DownLoadCallback {

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
