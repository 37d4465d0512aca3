package com.selraro.lib.dui.widget.scancode.utils;

/**
 * Which code formats the scanner tries to read.
 */
public enum BarcodeType {
    /** All formats the decoder knows. */
    ALL,
    /** Bar codes only. */
    ONE_DIMENSION,
    /** 2D codes only. */
    TWO_DIMENSION,
    ONLY_QR_CODE,
    ONLY_CODE_128,
    ONLY_EAN_13,
    /** The formats seen most: QR, Code 128, EAN-13, UPC-A. */
    HIGH_FREQUENCY,
    /** The formats given in the hints. */
    CUSTOM
}
