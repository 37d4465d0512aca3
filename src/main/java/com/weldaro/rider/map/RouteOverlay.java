package com.weldaro.rider.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route overlays: holds the map, the two end points and the lines drawn, so that a
 * route can be taken off the map again.
 */
public class RouteOverlay {

    protected AMap mAMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Context mContext;
    private final List<Polyline> allPolyLines = new ArrayList<Polyline>();

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * Takes every line of this route off the map.
     */
    public void removeFromMap() {
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null || mAMap == null) {
            return;
        }
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    /** Colour of a route that is being ridden now. */
    public int getBlueColor() {
        return Color.parseColor("#cc2573ed");
    }

    /** Colour of a route still to come. */
    public int getOrangeColor() {
        return Color.parseColor("#ccfe751a");
    }
}
