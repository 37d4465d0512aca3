// Stand-in for Tiny's FileWithBitmapCallback (com.zxy.tiny.callback); a stand-in.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, String outfile);
}
