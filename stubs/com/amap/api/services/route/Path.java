// Stand-in for the search SDK's Path (com.amap.api.services.route): distance, duration and line of a computed route.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Path {
    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    Path(LatLonPoint from, LatLonPoint to, double speed) {
        distance = RouteStep.distance(from, to);
        duration = Math.round(distance / speed);
        // Just the two end points, where the SDK's line follows the roads.
        polyline.add(from);
        polyline.add(to);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
