package com.milavan.wireless.android.sdk.omnipotent.component;

/**
 * Which scan component an OmnipotentScanView runs. The "first/second" strategies take the first
 * component when the device supports it and the second otherwise.
 */
public enum ScanComponentStrategy {
    CAMERA_ONLY,
    LASER_ONLY,
    PERIPHERAL_ONLY,
    LASER_FIRST_CAMERA_SECOND,
    CAMERA_FIRST_PERIPHERAL_SECOND,
    PERIPHERAL_FIRST_CAMERA_SECOND
}
