/** Stand-in for the Alipay scan engine's OnedExtraItemInfo (com.alipay.streammedia.qr): statistics of one bar code read; only the members the code calls. */
package com.alipay.streammedia.qr;

public class OnedExtraItemInfo {
    public float onedBarPixels;
    public float onedDecodeScaleFactor;
    public int onedRotate;
    public int onedBinarizerIndex;
    public int onedBarType;
}
