package com.milavan.wireless.locus;

/**
 * Receives every fix of the running track (Locus.startTrack), failed ones included.
 */
public interface SimpleLocationListener {
    void onLocationChanged(SimpleLocation location);
}
