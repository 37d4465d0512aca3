package com.weldaro.rider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The stations a rider can pick in the current city.
 */
public class StationBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<StationItem> stationList;

    public static class StationItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
    }
}
