/*
 * Weex module that lets script ask for riding routes, straight-line distances, point-in-polygon
 * checks and the device location, and set up a map view component. Route searches go through the
 * shared RouteTask. The first search registers this module's listener, and each search then
 * replaces the points and starts a query. The listener turns the first returned path into a list
 * of [longitude, latitude] pairs and posts it as JSON under the "mapLines" key through
 * NotifyDataManager rather than through a callback. The listener is removed when the activity is
 * destroyed, and the other methods reply through onSuccess or onFail on the given JSCallback.
 */
package com.weldaro.rider.weex.extend.module.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.map.RouteTask;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.weex.extend.component.map.WXMapPolygonComponent;
import com.weldaro.rider.weex.extend.component.map.WXMapViewComponent;
import com.weldaro.rider.weex.extend.module.DwdWXModule;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.utils.WXLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXMapModule extends DwdWXModule {

    /**
     * Called for every riding result of the shared RouteTask, because each registered listener
     * receives each result.
     */
    private RouteTask.OnRouteCalculateListener calculateListener = new RouteTask.OnRouteCalculateListener() {
        @Override
        public void onRouteCalculate(RideRouteResult result, int errorCode) {
            Map<String,Object> data = new HashMap<>(2);
            // Only code 1000 with a non-null result counts as success, and only the first path is
            // used. The posted JSON is then {"result":"success","data":{"mapLines":[...]}};
            // otherwise it is {"result":"fail"}.
            if(errorCode == 1000 && result != null){
                RidePath path = result.getPaths().get(0);
                Map<String,Object> params = new HashMap<>(1);
                // Start and end points are read back from the task's current points.
                params.put("mapLines",getLatLngList(path,routeTask.getStartPoint(),routeTask.getEndPoint()));
                data.put("result","success");
                data.put("data",params);
            }else {
                data.put("result","fail");
            }
            Gson gson = new Gson();
            String json = gson.toJson(data);
            NotifyDataManager.getInstance().postMessage("mapLines",json);
            WXLogUtils.d("RideRouteResult Json: " + json);
        }
    };

    private RouteTask routeTask;


    @Override
    public void onActivityDestroy() {
        if(routeTask != null){
            routeTask.removeRouteCalculateListener(calculateListener );
        }
    }


    @JSMethod
    public void searchRidingRouteFromLat(float fromLat,float fromLng,float toLat,float toLng){
        LocationEntity fromPoint = new LocationEntity();
        fromPoint.lat = (fromLat/1E6);
        fromPoint.lng = (fromLng/1E6);

        LocationEntity toPoint = new LocationEntity();
        toPoint.lat = (toLat/1E6);
        toPoint.lng = (toLng/1E6);
        // The task and listener are set up on the first call only, and the same listener stays
        // registered until onActivityDestroy removes it.
        if(routeTask == null){
            routeTask = RouteTask.getInstance(this.mWXSDKInstance.getContext());
            routeTask.addRouteCalculateListener(calculateListener );
        }
        routeTask.search(fromPoint,toPoint);
    }

    @JSMethod
    public void setMapView(String componentId, String polygons, boolean isShowAllMarker) {
        WXComponent component = findComponent(componentId);
        // An id that matches no component, or matches a component that is not a map view, is
        // ignored and gets no reply.
        if(component == null || !(component instanceof WXMapViewComponent)){
            return;
        }
        ((WXMapViewComponent)component).setMapViewRegion(polygons, isShowAllMarker);
    }

    @JSMethod
    public void getAmapManager(JSCallback callback) {

    }

    /**
     * Builds the polyline sent to script: the start point, then the first vertex of each step,
     * then the end point, each as [longitude, latitude]. With three steps of which one is empty,
     * the list holds 1 + 2 + 1 = 4 pairs.
     */
    private List<Double[]> getLatLngList(RidePath path,LocationEntity from,LocationEntity to){
        List<Double[]> latlngList = new ArrayList<>();
        List<RideStep> stepList = path.getSteps();
        Double[] point = new Double[2];
        point[0] = from.lng;
        point[1] = from.lat;
        latlngList.add(point);
        for (RideStep step : stepList){
            // Only the first vertex of each step is taken; a step without points is skipped.
            if (step.getPolyline().isEmpty()) {
                continue;
            }
            LatLonPoint latLonPoint = step.getPolyline().get(0);
            LatLng latLng = AMapUtil.convertToLatLng(latLonPoint);
            Double[] point1 = new Double[2];
            point1[0] = latLng.longitude;
            point1[1] = latLng.latitude;
            latlngList.add(point1);
        }
        Double[] point2 = new Double[2];
        point2[0] = to.lng;
        point2[1] = to.lat;
        latlngList.add(point2);
        return latlngList;
    }

    @JSMethod
    public void getLineDistance(String startStr, String endStr, JSCallback callback) {
        // Stays -1 when either string fails to parse or holds fewer than two numbers. The reply
        // still goes through onSuccess, so script has to check for -1.
        float distance = -1;
        try{
            Gson gson = new Gson();
            Double[] start = gson.fromJson(startStr,Double[].class);
            Double[] end = gson.fromJson(endStr,Double[].class);
            if(start != null && start.length >= 2 && end != null && end.length >= 2){
                // Inputs are [longitude, latitude], so "[116.39,39.9]" becomes LatLng(39.9,
                // 116.39).
                distance = AMapUtils.calculateLineDistance(new LatLng(start[1],start[0]),new LatLng(end[1],end[0]));//计算线之间的距离

            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        Map<String,Object> result = new HashMap<>(1);
        result.put("distance",distance);
        onSuccess(result,callback);
    }

    @JSMethod
    public void polygonContainsMarker(String latlngStr, String componentId, JSCallback callback) {
        boolean contains = false;
        // Set only when the string parsed to at least two numbers and the id names a polygon
        // component. Otherwise onFail is sent instead of a "contains" value of false.
        boolean startSuccess = false;
        try{
            Gson gson = new Gson();
            Double[] latlng = gson.fromJson(latlngStr,Double[].class);
            if(latlng != null && latlng.length >= 2){
                LatLng marker = new LatLng(latlng[1],latlng[0]);
                WXComponent component = findComponent(componentId);
                if(component != null && component instanceof WXMapPolygonComponent) {
                    contains = ((WXMapPolygonComponent) component).contains(marker);
                    startSuccess = true;
                }
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        if(startSuccess){
            Map<String,Object> result = new HashMap<>(1);
            result.put("contains",contains);
            onSuccess(result,callback);
        }else {
            onFail(callback);
        }
    }

    @JSMethod
    public void getUserLocation(String options, final JSCallback callback) {
        try {
            // A new client is created for each call and destroyed after its first location
            // callback.
            final AMapLocationClient client = new AMapLocationClient(WXEnvironment.getApplication().getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            AMapLocationListener aMapLocationListener = new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
                        // Only a strictly positive longitude and latitude count as a fix; zero or
                        // negative values go to onFail.
                        if (aMapLocation.getLongitude() > 0 && aMapLocation.getLatitude() > 0) {
                            final Map<String,Object> result = new HashMap<>(1);
                            List<Double> latlng = new ArrayList<>();
                            latlng.add(aMapLocation.getLongitude());
                            latlng.add(aMapLocation.getLatitude());
                            result.put("position",latlng);
                            onSuccess(result, callback);
                        } else {
                            onFail(callback);
                        }
                    } else {
                        WXLogUtils.e("WXMapModule", "定位失败," + (aMapLocation == null ? "null" : aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo()));
                        onFail(callback);
                    }
                    // Stops and destroys the client after the single reply, whether it succeeded
                    // or failed, so each call gives exactly one callback.
                    client.stopLocation();
                    client.onDestroy();
                }
            };
            client.setLocationListener(aMapLocationListener);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Once mode asks for a single fix, which matches the teardown inside the listener.
            option.setOnceLocation(true);
            client.setLocationOption(option);
            client.startLocation();
        } catch (Exception e) {
            // Any exception while creating, configuring or starting the client is reported through
            // onFail.
            onFail(callback);
        }
    }

}
