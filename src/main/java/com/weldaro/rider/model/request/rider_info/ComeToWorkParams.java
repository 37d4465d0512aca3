/*
 * Holds int lat and lng, a separate int working-area lat/lng pair, a double radius and cityName;
 * it has the same shape as SetWorkingAreaParams plus postData.
 */
package com.weldaro.rider.model.request.rider_info;

public class ComeToWorkParams {
    public int lat;
    public int lng;
    public String postData;

    public int workingAreaLat;
    public int workingAreaLng;
    public double radius;
    public String cityName;
}
