package com.milavan.wireless.android.sdk.omnipotent;

/**
 * Tells whether the device is a handheld terminal with a hardware scanner.
 */
public interface IPDAChecker {

    boolean isPDA();
}
