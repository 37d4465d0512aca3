// Stand-in for the map SDK's Circle (com.amap.api.maps.model): a circle kept by the stand-in AMap.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    private LatLng center;
    private double radius;

    /**
     * Unlike the SDK's circle, this stub drops the options' fill and stroke.
     */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        if (owner != null) {
            synchronized (owner) {
                owner.remove(this);
            }
        }
    }
}
