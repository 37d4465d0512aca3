/*
 * Plain mutable, Serializable pair of doubles, with a getter and a setter for each value.
 */
package com.milavan.component.offline.bean;

import java.io.Serializable;

/**
 * A corrected group position (latitude, longitude in degrees) kept by CorrectionDataHelper.
 */
public class _LatLng implements Serializable {

    private double latitude;
    private double longitude;

    /**
     * Leaves both coordinates at 0.0 until the setters are called.
     */
    public _LatLng() {
    }

    /**
     * Takes latitude first, then longitude.
     */
    public _LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
