/*
 * Holds one scan outcome, the decoded text and its barcode format; both stay null until the
 * scanner view sets them.
 */
package com.milavan.wireless.zbar;

import me.dm7.barcodescanner.zbar.BarcodeFormat;

public class Result {

    private String mContents;
    private BarcodeFormat mBarcodeFormat;

    public void setContents(String contents) {
        this.mContents = contents;
    }

    public void setBarcodeFormat(BarcodeFormat barcodeFormat) {
        this.mBarcodeFormat = barcodeFormat;
    }

    public BarcodeFormat getBarcodeFormat() {
        return mBarcodeFormat;
    }

    public String getContents() {
        return mContents;
    }
}
