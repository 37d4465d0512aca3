/*
 * One point-of-interest result: title, snippet, coordinates, and province, area and city names.
 */
package com.weldaro.rider.model;

public class PoiSearchItem {

    public String title;
    public String snippet;
    public LatLonPoint latLonPoint;
    public String provinceName;
    public String adName;
    public String cityName;
}
