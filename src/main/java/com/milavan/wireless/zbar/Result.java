package com.milavan.wireless.zbar;

import me.dm7.barcodescanner.zbar.a;

/**
 * Holds one decoded symbol's text and format; both stay null until set.
 */
public class Result {

    private String mContents;
    private a mBarcodeFormat;

    public void setContents(String contents) {
        this.mContents = contents;
    }

    public void setBarcodeFormat(a barcodeFormat) {
        this.mBarcodeFormat = barcodeFormat;
    }

    public a getBarcodeFormat() {
        return mBarcodeFormat;
    }

    public String getContents() {
        return mContents;
    }
}
