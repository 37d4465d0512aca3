// Stand-in for Tiny's BitmapCallback (com.zxy.tiny.callback); a stand-in.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap);
}
