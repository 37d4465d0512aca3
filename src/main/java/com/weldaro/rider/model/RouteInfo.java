package com.weldaro.rider.model;

import java.io.Serializable;

/**
 * One stop of the rider's route. Two entries are the same stop when position and type match, as
 * the ordered plan repeats the stops of the route list. Sorting puts the planned stops first, by
 * their plan number, and the other stops after them.
 */
public class RouteInfo implements Serializable, Comparable<RouteInfo> {
    private static final long serialVersionUID = 1L;

    public boolean isPlanPot;
    public int planNumber;
    public int dispatchMode;
    public int lat;
    public int lng;
    public boolean isSelected;
    public int type;
    public String lineColor;
    public int platformId;
    public String address;
    public String name;

    @Override
    public int compareTo(RouteInfo other) {
        int a = planNumber > 0 ? planNumber : Integer.MAX_VALUE;
        int b = other.planNumber > 0 ? other.planNumber : Integer.MAX_VALUE;
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RouteInfo)) {
            return false;
        }
        RouteInfo other = (RouteInfo) o;
        return lat == other.lat && lng == other.lng && type == other.type;
    }

    @Override
    public int hashCode() {
        return (lat * 31 + lng) * 31 + type;
    }
}
