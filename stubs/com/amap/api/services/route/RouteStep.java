// Stand-in for the search SDK's route step base (com.amap.api.services.route): one straight leg with its distance, duration and line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteStep {
    private final float distance;
    private final float duration;
    private final List<LatLonPoint> polyline = new ArrayList<LatLonPoint>();

    RouteStep(LatLonPoint from, LatLonPoint to, double speed) {
        distance = distance(from, to);
        duration = (float) (distance / speed);
        polyline.add(from);
        polyline.add(to);
    }

    /** Haversine distance in metres. */
    static float distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    public float getDistance() {
        return distance;
    }

    public float getDuration() {
        return duration;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    /**
     * This is always empty in this stub, whereas the SDK's steps carry the instruction text from
     * the route service.
     */
    public String getInstruction() {
        return "";
    }
}
