package com.alipay.streammedia.qr;

/**
 * the internal point definition
 */
public class RectPoints {
    /**
     * Mutable integer point whose coordinates stay 0 until assigned.
     */
    public int        x;
    public int        y;
}
