// Stand-in for the map SDK's PolygonHoleOptions (com.amap.api.maps.model): the points of a hole cut into a polygon.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonHoleOptions extends BaseHoleOptions {
    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolygonHoleOptions addAll(Iterable<LatLng> more) {
        if (more != null) for (LatLng p : more) points.add(p);
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
