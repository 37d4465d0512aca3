package com.milavan.sdk.zintlibrary;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

/**
 * Code 128 barcode images.
 */
public class ZintBarCode {

    /**
     * @param width  image width in pixels; 0 keeps the code's own width
     * @param height image height in pixels; 0 gives a quarter of the width
     * @return null when the code can't be encoded
     */
    public static Bitmap encode(String code, int width, int height) {
        return ZintQRCode.render(BarcodeFormat.CODE_128, code, width, height);
    }
}
