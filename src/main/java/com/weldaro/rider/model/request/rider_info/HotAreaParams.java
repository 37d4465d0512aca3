/*
 * Four int lng/lat pairs labelled lt, rt, rb and lb, plus an int type that defaults to 0.
 */
package com.weldaro.rider.model.request.rider_info;

public class HotAreaParams {
    public int ltLng;
    public int ltLat;
    public int rtLng;
    public int rtLat;
    public int rbLng;
    public int rbLat;
    public int lbLng;
    public int lbLat;

    /**
     * 0:全国热力图   1:城市热力图
     */
    public int type;
}
