// Stand-in for the map SDK's Polyline (com.amap.api.maps.model): a line kept by the stand-in AMap, with its points, width and colour.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean visible;

    /**
     * The options' zIndex and custom texture are not taken over by this stub, unlike the SDK's
     * line, which is drawn with them.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        points = new ArrayList<LatLng>(options.getPoints());
        width = options.getWidth();
        color = options.getColor();
        visible = options.isVisible();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<LatLng>(points);
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        if (owner != null) {
            synchronized (owner) {
                owner.remove(this);
            }
        }
    }
}
