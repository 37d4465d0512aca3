package com.milavan.wireless.sdk.scan.alipayscan;

import android.graphics.Bitmap;

/**
 * One scan: the codes found in a frame and that frame as a picture.
 */
public class CNMaScanResult {

    public MaScanResult[] maScanResults;
    public Bitmap surfaceBitmap;

    /** One decoded code: its text and format (e.g. "QR_CODE", "CODE_128"). */
    public static class MaScanResult {
        public String text;
        public String type;

        public MaScanResult(String text, String type) {
            this.text = text;
            this.type = type;
        }
    }
}
