package com.milavan.wireless.android.barcodescancamera.preview;

/**
 * How the finder draws its laser: a fixed line across the middle or a line sweeping the frame.
 */
public enum LaserType {
    TYPE_LINE, TYPE_SCAN
}
