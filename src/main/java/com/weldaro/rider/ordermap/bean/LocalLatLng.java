/*
 * Mutable coordinate pair stored as public doubles with matching accessors; the no-argument
 * constructor leaves both values at 0.0.
 */
package com.weldaro.rider.ordermap.bean;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

/**
 * A serializable latitude/longitude pair kept in cached AOI data; toLatLng gives the map's LatLng.
 */
public class LocalLatLng implements Serializable {
    private static final long serialVersionUID = 1L;

    public double latitude;
    public double longitude;

    public LocalLatLng() {
    }

    public LocalLatLng(double latitude, double longitude) {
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

    /**
     * Builds a new LatLng on each call, so later changes to this object do not reach results
     * already returned.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }
}
