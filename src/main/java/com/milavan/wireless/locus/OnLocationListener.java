package com.milavan.wireless.locus;

import com.amap.api.location.AMapLocation;

/**
 * Receives the one fix of Locus.requestOnceLocation, failed or not.
 */
public interface OnLocationListener {
    void onLocation(AMapLocation location);
}
