/*
 * Serializable map state: zoom level, centre latitude and longitude, the order filter and two
 * display switches, plus an integer result field. Every accessor is a plain read or write, so the
 * field initialisers are the only behaviour.
 */
package com.weldaro.rider.ordermap.bean;

import com.weldaro.rider.ordermap.enums.OrderType;

import java.io.Serializable;

public class MapBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A new MapBean starts at zoom 15, shows both layers and filters on OrderType ALL.
     */
    int zoomLevel = 15;

    double lat;

    /**
     * Both coordinates start at 0.0 until set.
     */
    double lng;

    OrderType orderType = OrderType.ALL;

    boolean showAoi = true;

    boolean showRoadCal = true;

    /**
     * Starts at -1 until setRoadCalSuccess stores another value.
     */
    int roadCalSuccess = -1;

    public int getZoomLevel() {
        return zoomLevel;
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isShowAoi() {
        return showAoi;
    }

    public void setShowAoi(boolean showAoi) {
        this.showAoi = showAoi;
    }

    public boolean isShowRoadCal() {
        return showRoadCal;
    }

    public void setShowRoadCal(boolean showRoadCal) {
        this.showRoadCal = showRoadCal;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public int getRoadCalSuccess() {
        return roadCalSuccess;
    }

    public void setRoadCalSuccess(int roadCalSuccess) {
        this.roadCalSuccess = roadCalSuccess;
    }

}
