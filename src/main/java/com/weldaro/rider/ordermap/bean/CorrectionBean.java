/*
 * Serializable wrapper around a map from string keys to LocalLatLng points; the map starts as an
 * empty HashMap, so it is non-null until setMap replaces it.
 */
package com.weldaro.rider.ordermap.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CorrectionBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private Map<String, LocalLatLng> map = new HashMap<>();

    public Map<String, LocalLatLng> getMap() {
        return map;
    }

    public void setMap(Map<String, LocalLatLng> map) {
        this.map = map;
    }
}
