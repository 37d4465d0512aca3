/*
 * Callback for an asynchronous bitmap load: success with the image, or error.
 */
package com.milavan.wireless.uiservice;

import android.graphics.Bitmap;

public interface LoadImgCallback {
    void onSuccess(Bitmap bitmap);
    void onError();
}
