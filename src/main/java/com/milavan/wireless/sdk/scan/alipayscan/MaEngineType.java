package com.milavan.wireless.sdk.scan.alipayscan;

/**
 * What the scanner looks for: every code, bar codes only, or QR (2D) codes only.
 */
public enum MaEngineType {
    ALL,
    BAR,
    QRCODE
}
