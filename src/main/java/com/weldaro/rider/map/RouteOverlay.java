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
 * Base of the route overlays: holds the map, the two end points and the polylines drawn, so that
 * removeFromMap takes a drawn route off the map again. Orange marks a leg to the customer, blue a
 * leg to the shop.
 */
public class RouteOverlay {
    protected List<Polyline> allPolyLines = new ArrayList<Polyline>();
    public LatLng startPoint;
    public LatLng endPoint;
    protected AMap mAMap;
    protected Context mContext;

    public RouteOverlay(Context context) {
        this.mContext = context;
    }

    /**
     * Removes every polyline this overlay has drawn.
     */
    public void removeFromMap() {
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    protected void addPolyLine(PolylineOptions options) {
        if (mAMap == null || options == null) {
            return;
        }
        Polyline polyline = mAMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    public int getOrangeColor() {
        return Color.parseColor("#ccfe751a");
    }

    public int getBlueColor() {
        return Color.parseColor("#cc2573ed");
    }
}
