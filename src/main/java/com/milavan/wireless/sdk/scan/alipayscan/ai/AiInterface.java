package com.milavan.wireless.sdk.scan.alipayscan.ai;

import android.content.Context;

/**
 * The model the scanner runs on preview frames: prepared before scanning, run on each NV21 frame
 * (its scores), released after.
 */
public interface AiInterface {

    void prepare(Context context);

    void release(Context context);

    float[] process(byte[] data, int width, int height);
}
