package com.milavan.wireless.sdk.ai.result;

import android.graphics.Bitmap;

/**
 * Recognized waybill; image is the cropped picture it was read from.
 */
public class WaybillInfoResult {
    public Bitmap image;
}
