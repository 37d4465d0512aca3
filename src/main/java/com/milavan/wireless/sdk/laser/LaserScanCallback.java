/*
 * Listener handed a LaserScanResult when a laser scan finishes.
 */
package com.milavan.wireless.sdk.laser;

public interface LaserScanCallback {
    void scanFinish(LaserScanResult laserScanResult);
}
