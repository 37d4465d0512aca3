/*
 * Holds an imei String plus int lat and lng, which read 0 unless set.
 */
package com.weldaro.rider.model.request.rider_info;

public class LogOutParams {
    public String imei;
    public int lat;
    public int lng;
}
