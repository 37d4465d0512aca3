/*
 * Pairs a string key with an AMap LatLng, both set only in the constructor.
 */
package com.weldaro.rider.utils;

import com.amap.api.maps.model.LatLng;

public class FloorItem {
    String key;
    LatLng latLng;
    public FloorItem(String key, LatLng latLng) {
        this.key = key;
        this.latLng = latLng;
    }

}
