/*
 * A Weex component that hosts an AMap TextureMapView and lets script code move the camera, drop
 * markers, fit groups of points on screen, plan and draw a riding route, and pick an address by
 * dragging the map. Coordinates arrive from script as integers scaled by 1E6 and are divided back
 * to degrees. The rider, shop and customer positions and a list of extra points are kept in fields
 * so the bounds methods can frame them later. searchRoute stores the shop and customer points and
 * starts a route search; its callback draws the first path, re-adds markers and fits the camera.
 * setGeoCoding must run before getSelectAddress can succeed, because it wires the camera listeners
 * that reverse-geocode the map centre and report status changes as events.
 */
package com.weldaro.rider.weex.extend.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.RouteSearch;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.map.RiderInfoWindow;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.map.RideRouteOverlay;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.weex.model.DLatLng;
import com.weldaro.rider.weex.model.WXLatLng;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered with the map as its load listener and with the route task as its route listener, so
 * both call back into this instance.
 */
public class DWXTextureMapView extends WXComponent<RelativeLayout> implements AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener {
    private TextureMapView mMapView;
    private AMap mAMap;
    /**
     * Label texts for the address view, filled from string resources in initComponentHostView, so
     * they are empty until the host view exists.
     */
    String noAddress = "";
    String gettingAddress = "";

    private static final String MAP_EVENT_MAP_LOADED = "mapLoaded";
    private static final String GEO_STATUS_CHANGE = "geochanage";

    private static final String WX_MAP_LAT = "lat";
    private static final String WX_MAP_LNG = "lng";
    private static final String WX_MAP_TYPE="type"; //骑手，商户,用户 == 1,2,3 如果为空或者0不绘制
    private static final String WX_MAP_ZOOM = "zoom";
    private static final String WX_MAP_MARKER="drawMarker";//如果1绘制标志点 如果为空或者0 不绘制

    /**
     * Set by searchRoute's drawLocation value and read after a route is drawn to decide whether to
     * mark the current location.
     */
    private boolean drawLocationMarker;
    private WXSDKInstance mWxInstance;
    private Context context;
    /**
     * Shop, customer and rider positions in degrees, not the scaled integers script sends. Zero
     * means unset, and the bounds and marker methods skip a pair when either part is zero.
     */
    private double shopLat;
    private double shopLng;
    private double customerLat;
    private double customerLng;
    private double riderLat;
    private double riderLng;
    /**
     * Becomes true after the first successful route draw and is not reset in this class. It stops
     * later routes from clearing the map and stops failures from recentring the camera.
     */
    private boolean isRouteExist = false;
    private RiderRoutePlanTask routeTask;
    private ArrayList<LatLng> latLngList;
    private ImageView locationView;
    private TextView addressView;

    /**
     * The current-location marker placed by the Hema methods, kept so the next call can remove it
     * before adding a new one.
     */
    Marker formerHemaRider = null;

    public DWXTextureMapView(WXSDKInstance instance, WXVContainer container, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, container, isLazy, basicComponentData);
        this.mWxInstance = instance;
    }

    @Override
    protected RelativeLayout initComponentHostView(Context context) {
        // Kept for setGeoCoding, which builds the geocoder later from this context.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dwd_weex_map, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.root_view);
        mMapView = (TextureMapView) view.findViewById(R.id.mapView);
        locationView = (ImageView) view.findViewById(R.id.rider_station_marker_view);
        addressView = (TextView) view.findViewById(R.id.address_view);
        // Starts the map view's lifecycle; the matching pause, resume and destroy calls are
        // forwarded from the activity hooks below.
        mMapView.onCreate(null);
        initMap(context);
        noAddress = context.getResources().getString(R.string.dwd_no_location_address);
        gettingAddress = context.getResources().getString(R.string.dwd_getting_location_address);
        return layout;
    }

    private void initMap(Context context) {
        if (mAMap == null) {
            // The map is fetched only once; later calls reuse the stored instance.
            mAMap = mMapView.getMap();
        }
        setUpMap();
        // The route task is created and listened to here, so searchRoute normally finds it ready;
        // searchRoute rebuilds it only if it is still null.
        routeTask = new RiderRoutePlanTask(mWxInstance.getContext());
        routeTask.addRouteCalculateListener(this);
    }

    private void setUpMap() {
        // Makes onMapLoaded fire the mapLoaded event to script when the map finishes loading.
        mAMap.setOnMapLoadedListener(this);
        UiSettings settings = mAMap.getUiSettings();//设置地图属性
        settings.setLogoPosition(2);//设置地图logo的位置
        settings.setZoomControlsEnabled(false);//设置缩放按钮是否显示在地图上
        mAMap.setInfoWindowAdapter(new RiderInfoWindow(getContext()));//设置信息窗口
        AMapUtil.setMapStyle(getContext(), mAMap);
    }

    /**
     * 从weex传递过来 确定参数的lating和level
     * @param data
     */
    @WXComponentProp(name = "latlng")
    public void initLatLng(HashMap<String, String> data) {
        // The prop carries lat and lng as scaled integers plus an optional zoom. Example: lat
        // "31230416" and lng "121473701" become 31.230416 and 121.473701, with the current zoom or
        // 15.
        if (data == null || data.size() == 0) {
            return;
        }
        WXLatLng wxLatLng = parseLatLng(data);
        // A zero latitude or longitude, or a parse failure that leaves latLng unset, is ignored
        // instead of moving the camera there.
        if (wxLatLng.latLng != null && wxLatLng.latLng.latitude != 0 && wxLatLng.latLng.longitude != 0) {
            animateCamera(wxLatLng.latLng, wxLatLng.zoom);
        }
    }

    @JSMethod(uiThread = true)
    public void location(HashMap<String, String> data) {
        // The application keeps the last known location as degrees times 1E6. Zero in either part
        // means none is known yet, so nothing happens.
        if (DwdRiderApplication.lat == 0 || DwdRiderApplication.lng == 0) {
            return;
        }
        float zoom = getCurrentZoom();
        // A zoom given by script overrides the current zoom. A value that is not a number throws
        // from this method, because parsing here is not wrapped the way parseLatLng's is.
        if (!TextUtils.isEmpty(data.get(WX_MAP_ZOOM))) {
            zoom = Float.valueOf(data.get(WX_MAP_ZOOM));
        }
        int drawMarker = 0;
        if (!TextUtils.isEmpty(data.get(WX_MAP_MARKER))) {
            drawMarker = Integer.valueOf(data.get(WX_MAP_MARKER));
        }
        animateCamera(new LatLng(DwdRiderApplication.lat / 1E6, DwdRiderApplication.lng / 1E6), zoom);
        // Only the value 1 draws the marker; an empty or any other value leaves the map unmarked.
        if (drawMarker == 1) {
            setLocationMarker();
        }
    }

    /**
     * Same path as the latlng prop, but called as a method so script can move the camera on
     * demand.
     */
    @JSMethod(uiThread = true)
    public void toLatLng(HashMap<String, String> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        WXLatLng wxLatLng = parseLatLng(data);
        if (wxLatLng.latLng != null && wxLatLng.latLng.latitude != 0 && wxLatLng.latLng.longitude != 0) {
            animateCamera(wxLatLng.latLng, wxLatLng.zoom);
        }
    }

    @JSMethod(uiThread = true)
    public void zoomIn() {
        if (mAMap != null) {
            mAMap.moveCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @JSMethod(uiThread = true)
    public void zoomOut() {
        if (mAMap != null) {
            mAMap.moveCamera(CameraUpdateFactory.zoomOut());
        }
    }

    @JSMethod(uiThread = true)
    public void setLatLng(HashMap<String, String> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        WXLatLng wxLatLng = parseLatLng(data);
        if (wxLatLng.latLng != null && wxLatLng.latLng.latitude != 0 && wxLatLng.latLng.longitude != 0) {
            // For a type other than 1, 2 or 3, drawableId stays 0 and no coordinates are stored.
            int drawableId = 0;
            if (wxLatLng.type == 1) {//骑手
                // The stored point is read later by the bounds methods, so a known type affects
                // framing even when drawMarker is not 1.
                riderLat = wxLatLng.latLng.latitude;
                riderLng = wxLatLng.latLng.longitude;
                drawableId = R.drawable.map_rider_icon;
            } else if (wxLatLng.type == 2) {//商家
                shopLat = wxLatLng.latLng.latitude;
                shopLng = wxLatLng.latLng.longitude;
                drawableId = R.drawable.dwd_take_icon;
            } else if (wxLatLng.type == 3) {//客户
                customerLat = wxLatLng.latLng.latitude;
                customerLng = wxLatLng.latLng.longitude;
                drawableId = R.drawable.dwd_send_icon;
            }
            if (wxLatLng.drawMarker == 1) {
                setMarker(wxLatLng.latLng, drawableId);
            }
        }
    }

    /**
     * Extra points from setMoreLatLng, in degrees. Both bounds methods include them, and only
     * clearMap empties the list.
     */
    private ArrayList<LatLng> markerList = new ArrayList<>();
    @JSMethod(uiThread = true)
    public void setMoreLatLng(HashMap<String, String> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (!data.containsKey("latLngList")) {
            return;
        }
        try {
            // latLngList is a JSON array of objects with lat and lng scaled by 1E6, plus type and
            // drawMarker. Any parse or cast failure is caught below and only logged.
            ArrayList list = (ArrayList) JsonUtils.jsonToArray(data.get("latLngList"), DLatLng.class);
            if (list == null) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                DLatLng dLatLng = (DLatLng) list.get(i);
                // The loop stops at the first point with a zero part. Points after it are neither
                // stored nor drawn, while earlier ones stay added.
                if (dLatLng.lat == 0 || dLatLng.lng == 0) {
                    break;
                }
                int drawableId = 0;
                if (dLatLng.type == 1) {//骑手
                    drawableId = R.drawable.map_rider_icon;
                } else if (dLatLng.type == 2) {//商家
                    drawableId = R.drawable.dwd_take_icon;
                } else if (dLatLng.type == 3) {//客户
                    drawableId = R.drawable.dwd_send_icon;
                }
                LatLng latLng = new LatLng(dLatLng.lat / 1E6, dLatLng.lng / 1E6);
                // Each accepted point is kept for framing even when no marker is drawn for it.
                markerList.add(latLng);
                if (dLatLng.drawMarker == 1) {
                    setMarker(latLng, drawableId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void clearMap() {
        // Empties the extra point list and removes every overlay. The stored shop, customer and
        // rider fields keep their values, so later bounds still include them.
        if (markerList != null) {
            markerList.clear();
        }
        if (mAMap == null) {
            return;
        }
        mAMap.clear();
    }

    /**
     * Markers added here are not kept, so they go away only through clearMap or the first
     * successful route draw.
     */
    void setMarker(LatLng latLng, int drawableId) {
        if (mAMap == null) {
            return;
        }
        // The icon is decoded from resources on each call. The anchor of 0.5 and 1.0 below puts
        // the bottom-centre of the icon on the point.
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), drawableId));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.icon(des);
        markerOptions.anchor(0.5f, 1.0f);
        mAMap.addMarker(markerOptions);
    }

    protected void setLocationMarker() {
        if (mAMap == null) {
            return;
        }
        // Marks the application's last known location, converted from scaled integers to degrees,
        // with the my-location icon.
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            setMarker(new LatLng(DwdRiderApplication.lat / 1E6, DwdRiderApplication.lng / 1E6), R.drawable.dwd_my_location_icon);
        }
    }

    /**
     * 添加商户和用户坐标点。
     */
    protected void addMarkersToMap() {
        // Re-adds shop and customer markers; drawRoute calls this after it may have cleared the
        // map.
        if (shopLat != 0 && shopLng != 0) {
            LatLng shopLatLng = new LatLng(shopLat, shopLng);
            setMarker(shopLatLng, R.drawable.dwd_take_icon);
        }

        if (customerLat != 0 && customerLng != 0) {
            LatLng customerLatLng = new LatLng(customerLat, customerLng);
            setMarker(customerLatLng, R.drawable.dwd_send_icon);
        }
    }

    /**
     * 添加map bound 支持缩放
     */
    @JSMethod(uiThread = true)
    public void animateWithBounds() {
        // Frames the stored points without forcing a centre.
        LatLngBounds bounds = getLatLngBounds();
        animateCamera(bounds);
    }

    @JSMethod(uiThread = true)
    public void animateWithCenterBounds(HashMap<String, String> data) {
        // Parses the centre the same way as toLatLng. A missing or unparsable centre leaves latLng
        // unset, and the camera does not move.
        WXLatLng wxLatLng = parseLatLng(data);
        if (wxLatLng == null || wxLatLng.latLng == null) {
            return;
        }
        LatLngBounds bounds = getLatLngBounds(wxLatLng.latLng);
        animateCamera(bounds);
    }

    /**
     * 获取地图bound值
     */
    protected LatLngBounds getLatLngBounds(LatLng latLng) {
        // Frames every known point while keeping latLng in the middle. Each point p is included
        // together with its mirror 2c - p, so the box is symmetric about c. Example: a centre
        // latitude of 30.0 and a shop latitude of 30.2 also add 29.8, so the box spans 29.8 to
        // 30.2 around 30.0.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (shopLat != 0 && shopLng != 0) {
            builder.include(new LatLng(shopLat, shopLng));
            // The mirror is added only when both latitude and longitude differ from the centre. A
            // point that shares either coordinate with the centre is included without its mirror.
            if (shopLat != latLng.latitude && shopLng != latLng.longitude) {
                builder.include(new LatLng(2 * latLng.latitude - shopLat, 2 * latLng.longitude - shopLng));
            }
        }
        if (customerLat != 0 && customerLng != 0) {
            builder.include(new LatLng(customerLat, customerLng));
            if (customerLat != latLng.latitude && customerLng != latLng.longitude) {
                builder.include(new LatLng(2 * latLng.latitude - customerLat, 2 * latLng.longitude - customerLng));
            }
        }

        if (riderLat != 0 && riderLng != 0) {
            builder.include(new LatLng(riderLat, riderLng));
            if (riderLat != latLng.latitude && riderLng != latLng.longitude) {
                builder.include(new LatLng(2 * latLng.latitude - riderLat, 2 * latLng.longitude - riderLng));
            }
        }
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                LatLng tmp = markerList.get(i);
                if (tmp.latitude != 0 && tmp.longitude != 0) {
                    builder.include(new LatLng(tmp.latitude, tmp.longitude));
                    if (tmp.latitude != latLng.latitude && tmp.longitude != latLng.longitude) {
                        builder.include(new LatLng(2 * latLng.latitude - tmp.latitude, 2 * latLng.longitude - tmp.longitude));
                    }
                }
            }
        }
        if ((DwdRiderApplication.lat != 0) & (DwdRiderApplication.lng != 0)) {
            if ((customerLat == 0 || customerLng == 0)) {//未选定客户地址的时候才在范围地图
                // The application location is stored scaled by 1E6, while the other fields hold
                // degrees, so it is divided here before mirroring.
                double tempLat = DwdRiderApplication.lat / 1E6;
                double tempLng = DwdRiderApplication.lng / 1E6;
                builder.include(new LatLng(tempLat, tempLng));
                if (tempLat != latLng.latitude && tempLng != latLng.longitude) {
                    builder.include(new LatLng(2 * latLng.latitude - tempLat, 2 * latLng.longitude - tempLng));
                }
            }
        }

        return builder.build();
    }

    /**
     * 获取地图bound值
     */
    protected LatLngBounds getLatLngBounds() {
        // A plain bounding box of the same points without mirroring, so the camera centre lands at
        // the middle of the points rather than at a chosen spot.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (shopLat != 0 && shopLng != 0) {
            builder.include(new LatLng(shopLat, shopLng));
        }
        if (customerLat != 0 && customerLng != 0) {
            builder.include(new LatLng(customerLat, customerLng));
        }
        if (riderLat != 0 && riderLng != 0) {
            builder.include(new LatLng(riderLat, riderLng));
        }
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            if (customerLat == 0 || customerLng == 0) {//未选定客户地址的时候才在范围地图
                builder.include(new LatLng(DwdRiderApplication.lat / 1E6, DwdRiderApplication.lng / 1E6));
            }
        }
        if (markerList != null && markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                LatLng tmp = markerList.get(i);
                if (tmp.latitude != 0 && tmp.longitude != 0) {
                    builder.include(new LatLng(tmp.latitude, tmp.longitude));
                }
            }
        }
        return builder.build();
    }

    /**
     * 搜索骑手-商户-用户路线
     */
    @JSMethod(uiThread = true)
    public void searchRoute(HashMap<String, String> data) {
        // Expects startLat, startLng, endLat, endLng and drawLocation as scaled integers in
        // strings. A missing key or a non-number throws here, before any field changes.
        if (data == null || data.size() == 0) {
            return;
        }
        double shopLat = Double.valueOf(data.get("startLat"));
        double shopLng = Double.valueOf(data.get("startLng"));
        double customerLat = Double.valueOf(data.get("endLat"));
        double customerLng = Double.valueOf(data.get("endLng"));
        // 1 shows and 2 hides the location marker after routing; any other value keeps the
        // previous choice.
        int draw = Integer.valueOf(data.get("drawLocation"));
        if (draw == 1) {//显示骑手图标
            drawLocationMarker = true;
        } else if (draw == 2) {//隐藏骑手图标
            drawLocationMarker = false;
        }
        // The locals shadow the fields. They are scaled to degrees first and then copied into the
        // fields that drawRoute and the bounds methods read; for example, startLat "31230416"
        // becomes 31.230416.
        shopLat = shopLat / 1E6;
        shopLng = shopLng / 1E6;

        this.shopLat = shopLat;
        this.shopLng = shopLng;

        customerLat = customerLat / 1E6;
        customerLng = customerLng / 1E6;

        this.customerLat = customerLat;
        this.customerLng = customerLng;

        LocationEntity start = new LocationEntity();
        start.lat = shopLat;
        start.lng = shopLng;
        LocationEntity end = new LocationEntity();
        end.lat = customerLat;
        end.lng = customerLng;
        if (routeTask == null) {
            routeTask = new RiderRoutePlanTask(mWxInstance.getContext());
            routeTask.addRouteCalculateListener(this);
        }
        // The result arrives later through onRouteCalculate.
        routeTask.search(start, end, 1);
    }

    /**
     * 根据计算好的bounds更新地图界面用以显示
     *
     * @param bounds
     */
    private void animateCamera(LatLngBounds bounds) {
        try {
            if (mAMap != null) {
                // A padding of 100 keeps the points that many pixels inside the view edges. Any
                // exception from the camera update is caught and only logged.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新地图到正中心
     *
     * @param latLng
     * @param zoom
     */
    protected void animateCamera(LatLng latLng, float zoom) {
        try {
            if (mAMap != null && latLng != null) {
                // moveCamera changes the view in one step, so the camera jumps rather than
                // animating.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected WXLatLng parseLatLng(HashMap<String, String> data) {
        WXLatLng wxLatLng = new WXLatLng();
        try {
            // Both lat and lng must be present and numeric. A missing one throws inside the try,
            // so the object comes back without the latLng or zoom this method would set.
            double lat = Double.valueOf(data.get(WX_MAP_LAT)) / 1E6;
            double lng = Double.valueOf(data.get(WX_MAP_LNG)) / 1E6;
            LatLng latLng = new LatLng(lat, lng);
            // Falls back to the current zoom when script gives none.
            float zoom = getCurrentZoom();
            if (!TextUtils.isEmpty(data.get(WX_MAP_ZOOM))) {
                zoom = Float.valueOf(data.get(WX_MAP_ZOOM));
            }
            wxLatLng.latLng = latLng;
            wxLatLng.zoom = zoom;
            // type and drawMarker are set only when given; otherwise they keep WXLatLng's own
            // defaults.
            if (!TextUtils.isEmpty(data.get(WX_MAP_TYPE))) {
                wxLatLng.type = Integer.valueOf(data.get(WX_MAP_TYPE));
            }
            if (!TextUtils.isEmpty(data.get(WX_MAP_MARKER))) {
                wxLatLng.drawMarker = Integer.valueOf(data.get(WX_MAP_MARKER));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wxLatLng;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Forwards the host activity's pause and resume to the map view, which the AMap view
        // expects.
        mMapView.onPause();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        mMapView.onResume();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // The listener is removed before the view is destroyed, so a route result that arrives
        // later is not delivered to this component.
        if (routeTask != null) {
            routeTask.removeRouteCalculateListener(this);
        }
        mMapView.onDestroy();
    }

    @Override
    public void onRouteCalculate(RouteResult routeResult, int errorCode) {
        // Route task callback; all drawing is done in drawRoute.
        drawRoute(routeResult, errorCode);
    }

    void drawRoute(RouteResult result, int errorCode) {
        CNLog.d("route_result:" + result);
        if (mAMap == null) {
            return;
        }
        // An errorCode of 1000 with a result is the success branch. Within it, only riding results
        // with at least one path are drawn, and other results are ignored.
        if (errorCode == 1000 && result != null) {//路线规划成功
            if (result instanceof RideRouteResult) {
                RideRouteResult rideRouteResult = (RideRouteResult) result;
                if (rideRouteResult.getPaths() == null || rideRouteResult.getPaths().size() <= 0) {
                    return;
                }
                // Only the first successful route clears old overlays, so later routes are drawn
                // on top of earlier ones.
                if (!isRouteExist) {
                    mAMap.clear();// 清理地图上的所有覆盖物
                }
                isRouteExist = true;
                // Only the first path is drawn.
                RidePath ridePath = rideRouteResult.getPaths().get(0);
                RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                        getContext(), mAMap, ridePath,
                        result.getStartPos(),
                        result.getTargetPos());
                rideRouteOverlay.removeFromMap();
                RouteSearch.RideRouteQuery rideRouteQuery = rideRouteResult.getRideQuery();
                if (rideRouteQuery != null) {
                    RouteSearch.FromAndTo fromAndTo = rideRouteQuery.getFromAndTo();
                    if (fromAndTo != null) {
                        // The colour depends on the route's origin. It is blue when the origin
                        // exactly equals the current location, compared as doubles after scaling,
                        // and orange otherwise, including when the origin is the shop or the query
                        // is missing.
                        if (fromAndTo.getFrom().getLatitude() == (DwdRiderApplication.lat / 1E6) && fromAndTo.getFrom().getLongitude() == (DwdRiderApplication.lng / 1E6)) {
                            rideRouteOverlay.addToMap(rideRouteOverlay.getBlueColor());
                        } else if (fromAndTo.getFrom().getLatitude() == shopLat && fromAndTo.getFrom().getLongitude() == shopLng) {
                            rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                        } else {
                            rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                        }
                    } else {
                        rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                    }
                } else {
                    rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                }
                // Order matters here: the location marker comes first, then the camera fit to the
                // stored points, then the shop and customer markers that the earlier clear
                // removed.
                if (drawLocationMarker) {
                    setLocationMarker();
                }
                animateWithBounds();
                addMarkersToMap();
            }
        } else {
            // On failure before any route exists, the camera centres at zoom 15 on the shop if its
            // coordinates are positive, or otherwise on the current location. Once a route exists,
            // the camera stays where it is.
            if (!isRouteExist) {
                if ((shopLat > 0) & (shopLng > 0)) {
                    zoomPositionWithLevel(new LatLng(shopLat, shopLng), 15);
                } else if (DwdRiderApplication.lat > 0 && DwdRiderApplication.lng > 0) {
                    zoomPositionWithLevel(new LatLng(DwdRiderApplication.lat / 1E6, DwdRiderApplication.lng / 1E6), 15);
                }
            }
            drawRouteExceReport(errorCode, result);
        }
    }

    private void zoomPositionWithLevel(LatLng center, int level) {
        // A null centre or a non-positive zoom is ignored. mAMap is not checked here because both
        // callers, in drawRoute, run after its null check.
        if (center == null || level <= 0) {
            return;
        }
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(center, level);
        mAMap.moveCamera(cu);
    }

    /**
     * Returns the live zoom, falling back to 15 when the map is not ready or reports 0.
     */
    private float getCurrentZoom() {
        float zoom = 0;
        if (mAMap != null) {
            zoom = mAMap.getCameraPosition().zoom;
        }
        if (zoom == 0) {
            zoom = 15;
        }
        return zoom;
    }

    private void drawRouteExceReport(int errorCode, RouteResult result) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("android weex drawRoute exception ").append("errorCode:")
                .append(errorCode).append(";").append("result is null:")
                .append(result == null)
                .append(",").append("startLatLng:").append(shopLng).append(",")
                .append(shopLat).append(";").append("endLatLng:")
                .append(customerLng).append(",").append(customerLat);
    }

    @Override
    public void onMapLoaded() {
        // Tells script the map has loaded.
        fireEvent(MAP_EVENT_MAP_LOADED);
    }

    /**
     * The map centre in degrees and its reverse-geocoded address, written only by the listeners
     * set in setGeoCoding. geocodeSearch stays null until that call, so startGeoSearch does
     * nothing before it.
     */
    private double selectLat, selectLng;
    private String selectAddress;
    GeocodeSearch geocodeSearch;

    /**
     * Runs on the UI thread, like the camera and geocode callbacks that write these fields. A zero
     * latitude or longitude, or an empty address, is reported as fail.
     */
    @JSMethod(uiThread = true)
    public void getSelectAddress(JSCallback callback) {
        HashMap map = new HashMap(2);
        HashMap addressData = new HashMap();
        if (selectLat == 0 || selectLng == 0 || TextUtils.isEmpty(selectAddress)) {
            map.put("result", "fail");
        } else {
            map.put("result", "success");
            // Converted back to scaled integers. The int cast truncates, so 31.2304169 gives
            // 31230416.
            addressData.put("lat", (int) (selectLat * 1E6));
            addressData.put("lng", (int) (selectLng * 1E6));
            addressData.put("address", this.selectAddress);
            map.put("data", addressData);
        }
        // With a null callback the result is built and then dropped.
        if (callback != null) callback.invoke(map);
    }

    @JSMethod(uiThread = true)
    public void setGeoCoding() {
        // Turns on pick-by-drag mode by showing the centre pin and address label, creating the
        // geocoder and hooking camera moves. It uses mAMap, so the host view must already exist.
        locationView.setVisibility(View.VISIBLE);
        addressView.setVisibility(View.VISIBLE);
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // A non-empty formatted address means success: status 1 is sent and the address is
                // stored and shown. Anything else shows the no-address text with status 2; the
                // result code i is not checked.
                if(regeocodeResult!=null&&regeocodeResult.getRegeocodeAddress()!=null&&!TextUtils.isEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress())) {
                    geoStatusChanage(1);
                    selectAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    addressView.setText(selectAddress);
                }else{
                    geoStatusChanage(2);
                    addressView.setText(noAddress);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Any camera movement clears the selection, so getSelectAddress reports fail until
                // a new address arrives, and the label shows the getting-address text.
                selectLat = 0;
                selectLng = 0;
                selectAddress = "";
                geoStatusChanage(2);
                addressView.setText(gettingAddress);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraPosition != null && cameraPosition.target != null) {
                    // When movement ends, the target becomes the selection and a reverse geocode
                    // starts. The address is cleared again, so getSelectAddress still fails until
                    // onRegeocodeSearched stores one.
                    selectLat = cameraPosition.target.latitude;
                    selectLng = cameraPosition.target.longitude;
                    selectAddress="";
                    LatLonPoint latLonPoint = new LatLonPoint(selectLat, selectLng);
                    startGeoSearch(latLonPoint);
                }
            }
        });
    }

    /**
     * The last status sent to script. It starts at 0, so the first status 1 or 2 is always sent,
     * and repeats of the same status send nothing.
     */
    private int lastHasAddress=0;
    private void geoStatusChanage(int status) {
        if(lastHasAddress==status){
            return;
        }
        // Status 1 darkens the label text and status 2 greys it. Other values change no colour but
        // are still stored and sent.
        if(status==1){
            addressView.setTextColor(Color.parseColor("#333333"));
        }else if(status==2){
            addressView.setTextColor(Color.parseColor("#bbbbbb"));
        }
        lastHasAddress=status;
        HashMap<String,Object> data = new HashMap<>();
        data.put("status", status);
        fireEvent(GEO_STATUS_CHANGE,data);
    }
    protected void startGeoSearch(LatLonPoint latLonPoint) {
        if (geocodeSearch == null) {
            return;
        }
        // Starts an asynchronous reverse geocode with 50 as the search radius; the answer comes
        // back to onRegeocodeSearched, set in setGeoCoding.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 50, "autonavi");
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Replaces the previous rider marker, then frames all non-zero points plus the current
     * location. The current location is included, and marked, only when it is known.
     */
    @JSMethod(uiThread = true)
    public void animateWithHemaBounds(String array) {
        removeHemaMarker();
        formerHemaRider = (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) ? setHemaMark(new LatLng(DwdRiderApplication.lat / 1E6, DwdRiderApplication.lng / 1E6), R.drawable.map_rider_icon) : null;
        // The input is a JSON object with parallel lat and lng arrays of scaled integers. Entries
        // are paired by index, and the lat array's length drives the loop.
        JSONObject obj = JsonUtils.parseObject(array);
        JSONArray jsonArrayLat = (JSONArray) obj.get("lat");
        JSONArray jsonArrayLng = (JSONArray) obj.get("lng");
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (int i = 0; i < jsonArrayLat.size(); i++) {
            double tempLat = Double.valueOf(jsonArrayLat.get(i).toString())/1E6;
            double tempLng = Double.valueOf(jsonArrayLng.get(i).toString())/1E6;
            // A point with a zero part is skipped, and the loop goes on to the next pair.
            if (tempLat == 0 || tempLng == 0) {
                continue;
            }
            builder.include(new LatLng(tempLat, tempLng));
        }
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            builder.include(new LatLng(DwdRiderApplication.lat / 1E6, DwdRiderApplication.lng / 1E6));
        }
        animateCamera(builder.build());
    }

    @JSMethod(uiThread = true)
    public void setHemaMarker(String array) {
        // Takes the same JSON shape as animateWithHemaBounds, with lat and lng paired by index.
        JSONObject obj = JsonUtils.parseObject(array);
        JSONArray jsonArrayLat = (JSONArray) obj.get("lat");
        JSONArray jsonArrayLng = (JSONArray) obj.get("lng");
        for (int i = 0; i < jsonArrayLat.size(); i++) {
            double tempLat = Double.valueOf(jsonArrayLat.get(i).toString())/1E6;
            double tempLng = Double.valueOf(jsonArrayLng.get(i).toString())/1E6;
            if (tempLat == 0 || tempLng == 0) {
                continue;
            }
            // Each point gets the customer icon. These markers are not tracked, so they stay until
            // clearMap.
            setHemaMark(new LatLng(tempLat, tempLng), R.drawable.dwd_send_icon);
        }
        // The tracked location marker is replaced after the point markers are drawn, and it is
        // placed at the application location converted to degrees.
        removeHemaMarker();
        formerHemaRider = setHemaMark(new LatLng(DwdRiderApplication.lat / 1E6, DwdRiderApplication.lng / 1E6), R.drawable.map_rider_icon);
    }

    /**
     * Works like setMarker but returns the added marker, or null before the map exists, so callers
     * can remove it later.
     */
    Marker setHemaMark(LatLng latLng, int drawableId) {
        if (mAMap == null) {
            return null;
        }
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getContext().getResources(), drawableId));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.icon(des);
        markerOptions.anchor(0.5f, 1.0f);
        return mAMap.addMarker(markerOptions);
    }

    void removeHemaMarker() {
        // Only the single tracked marker is removed; point markers from setHemaMarker stay on the
        // map.
        if (formerHemaRider != null) {
            formerHemaRider.remove();
        }
    }
}
