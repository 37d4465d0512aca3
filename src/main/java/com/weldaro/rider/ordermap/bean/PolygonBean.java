/*
 * Serializable polygon made of an outer ring of LocalLatLng points and a list of holes, each hole
 * itself a list of LocalLatLng points. Both lists are null until their setters run, and the
 * getters hand back the stored lists.
 */
package com.weldaro.rider.ordermap.bean;

import java.io.Serializable;
import java.util.List;

public class PolygonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    List<LocalLatLng> outPolygons;

    List<HoleBean> holeBeanList;

    public List<LocalLatLng> getOutPolygons() {
        return outPolygons;
    }

    public void setOutPolygons(List<LocalLatLng> outPolygons) {
        this.outPolygons = outPolygons;
    }

    public List<HoleBean> getHoleBeanList() {
        return holeBeanList;
    }

    public void setHoleBeanList(List<HoleBean> holeBeanList) {
        this.holeBeanList = holeBeanList;
    }

    /**
     * Static nested class, so a hole can be built without a PolygonBean; it is not Serializable
     * itself.
     */
    public static class HoleBean {
        List<LocalLatLng> latLngList;

        public List<LocalLatLng> getLatLngList() {
            return latLngList;
        }

        public void setLatLngList(List<LocalLatLng> latLngList) {
            this.latLngList = latLngList;
        }
    }
}
