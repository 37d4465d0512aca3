/*
 * Requests one independent route calculation from AMapNavi and draws the main path of the result
 * as a textured polyline with an end-point marker. calculate turns showRoad on and starts the
 * request with this object as listener. The success and failure callbacks act only while showRoad
 * is still on, so calling remove first turns late results into no-ops. A success with a main path,
 * or a failure other than error 2999, records an outcome code on the shared map bean, reports
 * tracking events and turns zoomToSpan off; toast shows messages only while zoomToSpan is on and
 * the map is showing.
 */
package com.weldaro.rider.ordermap.overlay;

import android.util.Log;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviPathGroup;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.rider.R;
import com.weldaro.rider.ordermap.helper.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图独立路线绘制
 */

public class IndependentRoute implements AMapNaviIndependentRouteListener {
    public static final String TAG = "IndependentRoute";
    private AMap mAMap;
    private AMapNavi mAMapNavi;
    private AMapNaviPathGroup independentPathGroup = null;
    private AMapNaviPath path;
    private Polyline polyline;
    private Marker endMarker;
    /**
     * Points of the last computed main path, refilled on each success and reused by
     * drawRoadPath().
     */
    List<LatLng> latLngs = new ArrayList<>();
    /**
     * Gate for the callbacks: set by calculate, cleared by remove.
     */
    private boolean showRoad = false;
    /**
     * Starts true and is turned off after a handled result; calculate doesn't turn it back on,
     * only setZoomToSpan does.
     */
    private boolean zoomToSpan = true;

    public boolean isShowRoad() {
        return showRoad;
    }

    public void setShowRoad(boolean showRoad) {
        this.showRoad = showRoad;
    }

    public boolean isZoomToSpan() {
        return zoomToSpan;
    }

    public void setZoomToSpan(boolean zoomToSpan) {
        this.zoomToSpan = zoomToSpan;
    }

    public IndependentRoute(AMap amap, AMapNavi navi) {
        mAMap = amap;
        mAMapNavi = navi;
    }


    public void calculate(NaviPoi start, NaviPoi end, List<NaviPoi> waypoints) {
        // Does nothing unless start, end, map and navi are all non-null; waypoints are passed
        // through unchecked.
        if (start != null && end != null && mAMap != null && mAMapNavi != null) {
            setShowRoad(true);
            // Calls hitEnd on the ORDERMAP_ROAD_CAL key here, while hit() calls hitStart on the
            // same key after each reported result.
            HunterTrack.getInstance().hitEnd("ORDERMAP_ROAD_CAL", null);
            mAMapNavi.independentCalculateRoute(start, end, waypoints, 6, 1, this);
        }
    }


    @Override
    public void onIndependentCalculateSuccess(AMapNaviPathGroup aMapNaviPathGroup) {
        if (!showRoad) {
            return;
        }
        independentPathGroup = aMapNaviPathGroup;
        // A null group or main path counts as a failed plan: only zoomToSpan is turned off, with
        // no drawing, toast, outcome code or tracking.
        if (independentPathGroup == null || independentPathGroup.getMainPath() == null) {
            //路线规划失败
            setZoomToSpan(false);
            return;
        }
        path = independentPathGroup.getMainPath();
        Log.e(TAG, "length=== " + path.getAllLength());
        Log.e(TAG, "time=== " + path.getAllTime());
        Log.e(TAG, "start=== " + path.getStartPoint().toString());
        // Old points are cleared first so the polyline holds only this path's coordinates,
        // converted from NaviLatLng to map LatLng.
        latLngs.clear();
        for (NaviLatLng latLng : path.getCoordList()) {
            latLngs.add(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        }
        drawRoadPath();
        Log.e(TAG, "end=== " + path.getEndPoint().toString());
        // The toast runs before zoomToSpan is turned off below, so it appears only for the first
        // handled result unless zoomToSpan is set on again.
        toast("已按照途经点距离进行路径规划");
        // Outcome code on the shared map bean: 1 after a drawn route, 2 after a reported failure.
        MapHelper.getInstance().getMapBean().setRoadCalSuccess(1);
        hit(1, -1);
        setZoomToSpan(false);
    }

    /**
     * Sends the result event with success 1 or 0; errorCode is added only when it isn't -1, which
     * is the value passed on success. The same map then goes to hitStart for ORDERMAP_ROAD_CAL.
     */
    private void hit(int success, int errorCode) {
        HashMap<String, Object> exp = new HashMap<>();
        exp.put("success", success);
        if (errorCode != -1) {
            exp.put("errorCode", errorCode);
        }
        HunterTrack.getInstance().hit("ORDERMAP_ROAD_RESULT", null, exp);
        HunterTrack.getInstance().hitStart("ORDERMAP_ROAD_CAL", exp);

    }

    @Override
    public void onIndependentCalculateFail(AMapCalcRouteResult aMapCalcRouteResult) {
        if (!showRoad) {
            return;
        }
        Log.e(TAG, "onIndependentCalculateFail: " + aMapCalcRouteResult.toString());
        // Error code 2999 returns here: no toast, no outcome code, no tracking, and zoomToSpan
        // keeps its value.
        if (2999 == aMapCalcRouteResult.getErrorCode()) {
            return;
        }
        toast("路径规划失败，已按照途经点距离进行顺序排序");
        MapHelper.getInstance().getMapBean().setRoadCalSuccess(2);
        hit(0, aMapCalcRouteResult.getErrorCode());
        setZoomToSpan(false);
    }

    public void drawRoadPath() {
        drawRoadPath(latLngs);
    }

    /**
     * An empty list changes nothing, so any previous line and marker stay. Otherwise the old line
     * and end marker are removed before new ones are added, so this object holds at most one of
     * each. Example: three points give a 60-wide textured line through all three and an end icon
     * centred on the third.
     */
    public void drawRoadPath(List<LatLng> latLngs) {
        if (mAMap != null && !latLngs.isEmpty()) {
            if (polyline != null) {
                polyline.remove();
            }
            if (endMarker != null && !endMarker.isRemoved()) {
                endMarker.remove();
            }
            polyline = mAMap.addPolyline(new PolylineOptions()
                    .addAll(latLngs)
                    .width(60)
                    .setCustomTexture(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_map_polyline_bg3)));
            endMarker = mAMap.addMarker(new MarkerOptions().position(latLngs.get(latLngs.size() - 1))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_end_point)));
        }
    }

    /**
     * Turns showRoad off first so pending callbacks are ignored; the stored points are kept for a
     * later drawRoadPath().
     */
    public void remove() {
        setShowRoad(false);
        if (polyline != null) {
            polyline.remove();
        }
        if (endMarker != null && !endMarker.isRemoved()) {
            endMarker.remove();
        }
    }

    /**
     * Skipped when zoomToSpan is off or the map isn't showing.
     */
    private void toast(String str) {
        if (!zoomToSpan) {
            return;
        }
        if (!MapHelper.getInstance().isMapShow()) {
            return;
        }
        HxUiComponentSdk.getInstance().toast(str);
    }

}
