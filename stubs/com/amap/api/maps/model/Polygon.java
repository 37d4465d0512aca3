// Stand-in for the map SDK's Polygon (com.amap.api.maps.model): an area kept by the stand-in AMap, with its points and holes.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;
    private List<BaseHoleOptions> holes = new ArrayList<BaseHoleOptions>();
    private int fillColor, strokeColor;
    private float strokeWidth;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        this.owner = owner;
        points = new ArrayList<LatLng>(options.getPoints());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setHoleOptions(List<BaseHoleOptions> holes) {
        this.holes = holes == null ? new ArrayList<BaseHoleOptions>() : new ArrayList<BaseHoleOptions>(holes);
    }

    public List<BaseHoleOptions> getHoleOptions() {
        return holes;
    }

    /** Ray casting over the outline, so points inside a hole still count as inside. */
    public boolean contains(LatLng p) {
        boolean in = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            LatLng a = points.get(i), b = points.get(j);
            if ((a.latitude > p.latitude) != (b.latitude > p.latitude)
                    && p.longitude < (b.longitude - a.longitude) * (p.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                in = !in;
            }
        }
        return in;
    }

    public void remove() {
        if (owner != null) {
            synchronized (owner) {
                owner.remove(this);
            }
        }
    }
}
