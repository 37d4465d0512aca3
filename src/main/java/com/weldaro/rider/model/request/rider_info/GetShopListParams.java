/*
 * Holds int black and currentPage, a double radius, and an int working-area lat/lng pair, with no
 * logic.
 */
package com.weldaro.rider.model.request.rider_info;

public class GetShopListParams {
    public int black;
    public int currentPage;
    /**
     * 区域半径
     */
    public double radius;
    public int workingAreaLat;
    public int workingAreaLng;
}
