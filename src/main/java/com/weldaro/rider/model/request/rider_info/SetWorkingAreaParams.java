/*
 * Holds int lat and lng, an int working-area lat/lng pair, a double radius and cityName;
 * ComeToWorkParams carries the same fields plus postData.
 */
package com.weldaro.rider.model.request.rider_info;

public class SetWorkingAreaParams {
    public int lat;
    public int lng;
    public int workingAreaLat;
    public int workingAreaLng;
    public double radius;
    public String cityName;
}
