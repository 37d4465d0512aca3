// Stand-in for the map SDK's HeatmapTileProvider (com.amap.api.maps.model): keeps the weighted points, radius and gradient of a heat map (not rendered).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Only holds its inputs; unlike the SDK's provider it produces no tiles, since this stub's
 * TileProvider declares no methods.
 */
public class HeatmapTileProvider implements TileProvider {
    private final List<WeightedLatLng> data;
    private final int radius;
    private final Gradient gradient;
    private final double transparency;

    private HeatmapTileProvider(Builder b) {
        data = b.data;
        radius = b.radius;
        gradient = b.gradient;
        transparency = b.transparency;
    }

    public List<WeightedLatLng> getData() {
        return data;
    }

    public int getRadius() {
        return radius;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public double getTransparency() {
        return transparency;
    }

    public static class Builder {
        private List<WeightedLatLng> data = new ArrayList<WeightedLatLng>();
        private int radius = 12;
        private Gradient gradient;
        private double transparency = 0.6;

        public Builder data(Collection<LatLng> points) {
            data = new ArrayList<WeightedLatLng>();
            for (LatLng p : points) data.add(new WeightedLatLng(p));
            return this;
        }

        public Builder weightedData(Collection<WeightedLatLng> points) {
            data = new ArrayList<WeightedLatLng>(points);
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public Builder transparency(double transparency) {
            this.transparency = transparency;
            return this;
        }

        public HeatmapTileProvider build() {
            if (data.isEmpty()) throw new IllegalArgumentException("No input points.");
            return new HeatmapTileProvider(this);
        }
    }
}
