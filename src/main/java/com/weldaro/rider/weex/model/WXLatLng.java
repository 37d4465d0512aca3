/*
 * Mutable holder wrapping an AMap LatLng with type, drawMarker and zoom values.
 */
package com.weldaro.rider.weex.model;

import com.amap.api.maps.model.LatLng;

public class WXLatLng {
    public LatLng latLng;
    public int type;
    public int drawMarker;
    public float zoom;
}
