/*
 * Holds a bare latitude and longitude pair as doubles, without city or fix details.
 */
package com.milavan.sdk.cnhybrid.weex.module.model;

public class LocationModel {
    public double latitude;
    public double longitude;

    public LocationModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
