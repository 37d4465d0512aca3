/*
 * One hot-area point: latitude and longitude as doubles, a pressure value and a shop id.
 */
package com.weldaro.rider.model;

public class HotArea {
    public double lat;
    public double lng;
    public double pressure;
    public int shopId;
}
