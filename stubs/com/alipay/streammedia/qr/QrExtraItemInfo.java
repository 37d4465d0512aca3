/** Stand-in for the Alipay scan engine's QrExtraItemInfo (com.alipay.streammedia.qr): statistics of one QR code read (its turn angles, dot count and size, error-correction level); only the members the code calls. */
package com.alipay.streammedia.qr;

public class QrExtraItemInfo {
    public float[] rotates = new float[2];
    public int dotsSize;
    public float pixelsPerDot;
    public int ecLevel;
}
