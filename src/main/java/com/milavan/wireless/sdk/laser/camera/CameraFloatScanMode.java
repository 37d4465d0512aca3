package com.milavan.wireless.sdk.laser.camera;

/**
 * CONTINUOUS: the floating camera stays while the volume key is held and closes on release.
 * SINGLE: it stays after the release until a code is read or BACK is pressed.
 */
public enum CameraFloatScanMode {
    CONTINUOUS, SINGLE
}
