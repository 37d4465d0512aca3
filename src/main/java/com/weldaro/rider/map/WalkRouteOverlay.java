/*
 * Draws a walking route on an AMap as one polyline. The line is built from every step's vertices
 * and then the end point. A coarser list of points is kept alongside it: the start point, the
 * first vertex of each non-empty step, and the end point. The constructor stores the map and
 * converts both endpoints. drawRoute then builds fresh options, fills them step by step, and hands
 * them to the parent class to add.
 */
package com.weldaro.rider.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层类。
 * 
 */
public class WalkRouteOverlay extends RouteOverlay {
    private WalkPath walkPath;

    private ArrayList<LatLng> points;
    private PolylineOptions polylineOptions;
    /**
     * 
     * 设置一些amap的属性
     * 
     * @param amap
     */

    public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
            LatLonPoint start, LatLonPoint end) {
        super(context);
        this.mAMap = amap;
        this.walkPath = path;
        this.startPoint = AMapUtil.convertToLatLng(start);
        this.endPoint = AMapUtil.convertToLatLng(end);
    }

    /**
     * 添加步行路线到地图中。
     */
    public void drawRoute(int color) {
        // With no map or endpoint nothing is drawn and points keeps its earlier value, which is
        // null before any draw.
        if (mAMap == null||startPoint==null||endPoint==null) {
            return;
        }
        
        // New options on each call keep a redraw from appending to the previous line.
        initPolyline(color);
        points = new ArrayList<LatLng>();
        // An error before renderPolyline is printed, leaving points partly filled and nothing
        // drawn.
        try {
            LatLngBounds.Builder b = LatLngBounds.builder();
            List<WalkStep> walkPaths = walkPath.getSteps();
            
            points.add(this.startPoint);
            // For three steps where one has an empty polyline, points ends with four entries:
            // start, two first vertices, end.
            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep walkPath = walkPaths.get(i);
                addStepPolyline(walkPath);
                if (walkPath.getPolyline().isEmpty()) {
                    continue;
                }
                LatLng point = AMapUtil.convertToLatLng(walkPath.getPolyline().get(0));
                b.include(point);
                points.add(point);
            }

            // The drawn line begins at the first step's first vertex rather than at startPoint,
            // but it ends at endPoint.
            polylineOptions.add(this.endPoint);
            points.add(this.endPoint);

            renderPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initPolyline(int color) {
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        polylineOptions.color(color).width(getLineWidth());
    }

    private void addStepPolyline(WalkStep step) {
        polylineOptions.addAll(AMapUtil.convertArrList(step.getPolyline()));
    }


    private void renderPolyline() {
        super.addPolyLine(polylineOptions);
    }

    /**
     * Width in pixels of the drawn line; subclasses may override it.
     */
    protected float getLineWidth() {
        return 20;
    }

    public ArrayList<LatLng> getPoints() {
        return points;
    }
}
