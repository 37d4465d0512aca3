/*
 * Draws one polyline for a riding route from an AMap route search result. The constructor stores
 * the map, the path, and the converted start and end points. addToMap or addPlanToMap then builds
 * fresh PolylineOptions, appends every step's points in order and passes them to the superclass's
 * addPolyLine. Each call also rebuilds latLngList from the first point of each non-empty step, and
 * getLatLngList exposes that list.
 */
package com.weldaro.rider.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

import java.util.ArrayList;
import java.util.List;

public class RideRouteOverlay extends RouteOverlay {

    private PolylineOptions mPolylineOptions;
    private Context mContext;
    private RidePath ridePath;
    private ArrayList<LatLng> latLngList;

    /**
     * 构造RideRouteOverlay.
     * @param context  当前activity.
     * @param amap 地图对象.
     * @param path 导航线路.
     * @param realStart 起点实际位置.
     * @param realEnd 终点实际位置.
     */
    public RideRouteOverlay(Context context, AMap amap, RidePath path,
                            LatLonPoint realStart, LatLonPoint realEnd) {
        super(context);
        this.mContext = context;
        this.mAMap = amap;
        this.ridePath = path;
        // realStart and realEnd are converted right away, so both must be non-null here.
        this.startPoint = AMapUtil.convertToLatLng(realStart);
        this.endPoint = AMapUtil.convertToLatLng(realEnd);
    }

    /**
     * 将骑行路线添加到地图上.
     */
    public void addToMap(int color) {
        if (mAMap == null || startPoint == null || endPoint == null) {
            return;
        }
        initPolylineOptions(color);
        latLngList = new ArrayList<LatLng>();
        try {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            List<RideStep> ridePaths = ridePath.getSteps();
            // The list holds start, then the first point of each non-empty step, then end, so
            // three steps with one empty give four entries. The line gets all step points plus
            // endPoint, but not startPoint.
            latLngList.add(startPoint);

            for (int i = 0; i < ridePaths.size(); i++) {
                RideStep step = ridePaths.get(i);
                addRidePolyLines(step);
                // A step with no polyline points adds nothing to the line or to latLngList.
                if (step.getPolyline().isEmpty()) {
                    continue;
                }
                LatLng latlng = AMapUtil.convertToLatLng(step.getPolyline().get(0));
                builder.include(latlng);
                latLngList.add(latlng);
            }
            mPolylineOptions.add(endPoint);
            latLngList.add(endPoint);
            showPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like addToMap, but the color is a string, the line is 20 wide at zIndex 0, and neither
     * endpoint is added to the line or the list.
     */
    public void addPlanToMap(String color) {
        if (mAMap == null || startPoint == null || endPoint == null) {
            return;
        }
        // This call runs outside the try, so an unparsable color string makes Color.parseColor
        // throw IllegalArgumentException to the caller.
        initPlanPolylineOptions(color);
        latLngList = new ArrayList<LatLng>();
        try {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            List<RideStep> ridePaths = ridePath.getSteps();

            for (int i = 0; i < ridePaths.size(); i++) {
                RideStep step = ridePaths.get(i);
                addRidePolyLines(step);
                if (step.getPolyline().isEmpty()) {
                    continue;
                }
                LatLng latlng = AMapUtil.convertToLatLng(step.getPolyline().get(0));
                builder.include(latlng);
                latLngList.add(latlng);
            }
            showPolyline();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private void initPlanPolylineOptions(String color) {
        mPolylineOptions = null;

        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(Color.parseColor(color)).width(20f).zIndex(0.0f);
    }
    private void initPolylineOptions(int color) {
        mPolylineOptions = null;

        mPolylineOptions = new PolylineOptions();
        // zIndex 2 draws this line above plan lines at zIndex 0; its width comes from
        // getRouteLineWidth, which subclasses can override.
        mPolylineOptions.color(color).width(getRouteLineWidth()).zIndex(2f);
    }

    /**
     * 读取路线每段线路的信息.
     * @param ridePath 路线
     */
    private void addRidePolyLines(RideStep ridePath) {
        // mPolylineOptions must already be set by one of the init methods.
        mPolylineOptions.addAll(AMapUtil.convertArrList(ridePath.getPolyline()));
    }

    private void showPolyline() {
        addPolyLine(mPolylineOptions);
    }

    /**
     * Null until the first add call; each add call replaces the list.
     */
    public ArrayList<LatLng > getLatLngList() {
        return latLngList;
    }

    protected float getRouteLineWidth() {
        return 14f;
    }
}
