/*
 * Mutable holder of integer lat and lng plus type, drawMarker and zoom.
 */
package com.weldaro.rider.weex.model;

public class DLatLng{
     public int lat;
     public int lng;
     public int type;
     public int drawMarker;
     public float zoom;
}
