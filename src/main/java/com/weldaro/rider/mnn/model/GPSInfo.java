/*
 * Holds a location provider name and an accuracy value; a BehaviorItem keeps one as its gpsStatus,
 * but does not parcel it.
 */
package com.weldaro.rider.mnn.model;

public class GPSInfo {
    public String provider;
    public float accuracy;

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
