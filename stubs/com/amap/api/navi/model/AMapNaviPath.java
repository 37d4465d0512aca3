// Stand-in for the navigation SDK's AMapNaviPath (com.amap.api.navi.model): a route through its points, length summed for real.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;
    private final int allLength;
    private final int allTime;

    public AMapNaviPath(List<NaviLatLng> coords, double speed) {
        this.coords = new ArrayList<NaviLatLng>(coords);
        double length = 0;
        for (int i = 1; i < coords.size(); i++) {
            length += distance(coords.get(i - 1), coords.get(i));
        }
        allLength = (int) Math.round(length);
        // Travel time here is the length divided by the caller's speed, not the navigation
        // engine's own estimate.
        allTime = (int) Math.round(length / speed);
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public NaviLatLng getStartPoint() {
        return coords.isEmpty() ? null : coords.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coords.isEmpty() ? null : coords.get(coords.size() - 1);
    }
}
