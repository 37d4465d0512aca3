/*
 * Shows one order's shop and customer points on a map with riding routes from the rider's
 * position, or hands off to OrderMapFragment when started without order points. onCreate reads the
 * points from intent extras, and init wires the buttons and a RiderRoutePlanTask. Once the map
 * loads, locationRefresh requests routes, and each answer comes back through onRouteCalculate to
 * drawRoute. A handler repeats the refresh every 15 seconds while started. All coordinates,
 * including the shared rider position in DwdApplication.lat/lng, are integers in millionths of a
 * degree, and zero means "unknown".
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.amap.api.services.route.RouteSearch;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.rider.R;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.map.RideRouteOverlay;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.CustomerSiteInfo;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.ordermap.fragment.OrderMapFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own map-loaded listener and route listener, so both callbacks arrive here; the route
 * listener is detached in onDestroy.
 */
public class OrderMapActivity extends FragmentActivity implements AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener {

    public static final String TRANSITION_ROB_ORDER_BUTTON = "transition_rob_order_button";
    public static final String TRANSITION_ZOOM_BUTTON = "transition_zoom_button";
    public static final String TRANSITION_TITLE = "transition_title";

    /**
     * Stays null when onCreate hands off to the fragment, which is why each lifecycle forward
     * checks it first.
     */
    TextureMapView mMapView;
    private AMap aMap;
    //门店纬度
    private int shopLat;
    //门店经度
    private int shopLng;
    //用户纬度
    private int customerLat;
    //用户经度
    private int customerLng;
    /**
     * Compared with 1 in init; together with a non-zero dispatchingRange it shows the out-of-range
     * tip.
     */
    private int isOutOfDispatchingRange;
    private int dispatchingRange;
    private boolean isHistoryOrder;
    private int orderType;
    private int platformId;
    private View locationView;
    private View backCircleButton;
    private View closeIconView;

    /**
     * Created while the activity is constructed, so locationRunnable runs on that thread, where it
     * can touch the map and views.
     */
    private Handler handler = new Handler();
    /**
     * False after each refresh, so the first successful route result clears the map; later results
     * in the same round draw on top of it.
     */
    private boolean isRouteExist = false;
    private Marker locationMarker;
    /**
     * Set by onMapLoaded; onResume restarts polling only after this, so nothing polls before the
     * map is ready.
     */
    private boolean isLoad;
    /**
     * Last rider position used for a refresh, kept in the same integer units as DwdApplication, so
     * locationRefresh can skip unchanged positions.
     */
    private double lastLng;
    private double lastLat;
    private TextView orderRouteTipTextView;
    private View zoomView;
    private ArrayList<CustomerSiteInfo> mCustomerSiteInfo;
    private String robOrderText;
    private boolean isCloseVisible;

    /**
     * 15 * 1000 milliseconds, the delay between runs of locationRunnable.
     */
    private static final long POST_DETAIL_TIME = 15 * 1000;
    /**
     * Refreshes, then reposts itself, so it keeps running until removeCallbacks is called in
     * startLocation(false) or onDestroy.
     */
    private Runnable locationRunnable = new Runnable() {

        @Override
        public void run() {
            locationRefresh();
            handler.postDelayed(locationRunnable, POST_DETAIL_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The pools open this screen with no order points (their map entry, or a group's map button
        // with "groupId"): that is the rider's order map, focused on the group when one is given.
        if (intent.getStringExtra("shopLat") == null) {
            // On recreation the fragment manager restores the earlier fragment, so adding one
            // again would stack a second copy.
            if (savedInstanceState == null) {
                OrderMapFragment fragment = new OrderMapFragment();
                fragment.setArguments(intent.getExtras());
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
            }
            // Returns before setContentView, so mMapView, aMap and routeTask stay null for this
            // mode.
            return;
        }
        if (intent != null) {
            mCustomerSiteInfo = intent.getParcelableArrayListExtra("order_customer_site");
	        // Each numeric extra is parsed only when non-empty, otherwise the field keeps 0. A
	        // non-numeric string makes Integer.valueOf throw NumberFormatException.
	        if (!TextUtils.isEmpty(intent.getStringExtra("shopLat"))) {
		        this.shopLat = Integer.valueOf(intent.getStringExtra("shopLat"));
	        }
	        if (!TextUtils.isEmpty(intent.getStringExtra("shopLng"))) {
		        this.shopLng = Integer.valueOf(intent.getStringExtra("shopLng"));
	        }
	        if (!TextUtils.isEmpty(intent.getStringExtra("customerLat"))) {
		        this.customerLat = Integer.valueOf(intent.getStringExtra("customerLat"));
	        }
	        if (!TextUtils.isEmpty(intent.getStringExtra("customerLng"))) {
		        this.customerLng = Integer.valueOf(intent.getStringExtra("customerLng"));
	        }
	        if (!TextUtils.isEmpty(intent.getStringExtra("is_out_of_dispatching_range"))) {
		        this.isOutOfDispatchingRange = Integer.valueOf(intent.getStringExtra("is_out_of_dispatching_range"));
	        }
	        if (!TextUtils.isEmpty(intent.getStringExtra("dispatching_range"))) {
		        this.dispatchingRange = Integer.valueOf(intent.getStringExtra("dispatching_range"));
	        }
	        // Only the exact string "1" marks a history order. History orders skip polling and the
	        // route from the rider's position.
	        if (!TextUtils.isEmpty(intent.getStringExtra("isHistory")) && TextUtils.equals("1", intent.getStringExtra("isHistory"))) {
		        isHistoryOrder = true;
	        }
	        if (!TextUtils.isEmpty(intent.getStringExtra("orderType"))) {
		        this.orderType = Integer.valueOf(intent.getStringExtra("orderType"));
	        }
	        if (!TextUtils.isEmpty(intent.getStringExtra("platformId"))) {
		        this.platformId = Integer.valueOf(intent.getStringExtra("platformId"));
	        }
            robOrderText = intent.getStringExtra("rob_order_text");
            isCloseVisible = intent.getBooleanExtra("close_icon_visible",false);
        }
        setContentView(R.layout.dwd_order_details_map);
	    mMapView = (TextureMapView) findViewById(R.id.mapView);
	    // The map view must get the saved state before use; the later lifecycle methods forward to
	    // it in the same way.
	    mMapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
    }

    /**
     * aMap is fetched and set up once. setUpMap registers onMapLoaded, which is what starts the
     * first refresh.
     */
    void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        backCircleButton = findViewById(R.id.dwd_back_button);
        locationView = findViewById(R.id.location_image);
        orderRouteTipTextView = (TextView) findViewById(R.id.order_route_tip);
        closeIconView = findViewById(R.id.dwd_close_icon_view);
        TextView receiveOrder = (TextView) findViewById(R.id.dwd_receive_order);
        zoomView = findViewById(R.id.dwd_zoom);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location();
            }
        });
        zoomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 缩小按钮
                // The zoom, close and back buttons all finish through
                // ActivityCompat.finishAfterTransition, so a shared-element exit transition can
                // run where one is set up.
                ActivityCompat.finishAfterTransition(OrderMapActivity.this);
            }
        });
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(OrderMapActivity.this);
            }
        });
        receiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(OrderMapActivity.this);
                // Posted on the default EventBus after the finish call, so a subscriber on the
                // screen below performs the order action.
                EventBus.getDefault().post(new OrderDetailsEvent(null, EventEnum.PERFORM_CLICK_ROB_ORDER));
            }
        });
        // Close mode hides the location, back and zoom buttons and shows only the close icon. The
        // other branch leaves the zoom view as the layout sets it.
        if (isCloseVisible) {//隐藏缩小按钮和定位
            locationView.setVisibility(View.GONE);
            backCircleButton.setVisibility(View.GONE);
            closeIconView.setVisibility(View.VISIBLE);
            zoomView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            backCircleButton.setVisibility(View.VISIBLE);
            closeIconView.setVisibility(View.GONE);
        }
        // The action button appears only when the caller passes label text.
        if (TextUtils.isEmpty(robOrderText)) {
            receiveOrder.setVisibility(View.GONE);
        } else {
            receiveOrder.setVisibility(View.VISIBLE);
            receiveOrder.setText(robOrderText);
        }
        // The range is divided by 1000.0 for the format argument, so 3500 shows as 3.5.
        if (isOutOfDispatchingRange == 1 && dispatchingRange != 0) {
            orderRouteTipTextView.setVisibility(View.VISIBLE);
            try {
                orderRouteTipTextView.setText(getString(R.string.dwd_order_out_range_tip, (float) (dispatchingRange / 1000.0)));
            } catch (Exception e) {

            }
        }
        backCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//退出界面
                ActivityCompat.finishAfterTransition(OrderMapActivity.this);
            }
        });
        // Built here after the views, so locationRefresh, which needs routeTask, only runs once
        // the map has loaded after init.
        routeTask = new RiderRoutePlanTask(this);
        routeTask.addRouteCalculateListener(this);
    }

    private RiderRoutePlanTask routeTask;

    /**
     * 设置一些aMap的属性
     */
    private void setUpMap() {
        aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        AMapUtil.setMapStyle(this, aMap);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) mMapView.onResume();
        if (isLoad) {
            if (!isHistoryOrder) {
                startLocation(true);
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        startLocation(false);
    }

    /**
     * Point type 10 always gets dwd_send_icon. Other types get dwd_buy_icon when orderType is 1
     * and platformId is 168, and dwd_take_icon otherwise.
     */
    void setMarker(LatLng latLng, int pointType) {
        if (null == aMap) {
            return;
        }
        int resId;
        if (orderType == 1 && platformId == 168) {
            resId = pointType == 10 ? R.drawable.dwd_send_icon : R.drawable.dwd_buy_icon;
        } else {
            resId = pointType == 10 ? R.drawable.dwd_send_icon : R.drawable.dwd_take_icon;
        }
        BitmapDescriptor bitMapDesc = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        resId));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.icon(bitMapDesc);
        // The anchor puts the point at the icon's bottom edge, 13% of its width in from the left.
        markerOptions.anchor(0.13f, 1.0f);
        aMap.addMarker(markerOptions);
    }

    /**
     * Re-adds the point markers after aMap.clear(). The shop uses type 5 and customers type 10.
     * The site list wins over the single customer point; each site gets a marker, and a zero point
     * is skipped.
     */
    private void addMarkersToMap() {
        if (shopLat != 0 && shopLng != 0) {
            // A stored value of 30500000 becomes 30.5 degrees.
            LatLng shopLatLng = new LatLng((double) shopLat / 1E6, (double) shopLng / 1E6);
            setMarker(shopLatLng, 5);
        }
        if (mCustomerSiteInfo != null && mCustomerSiteInfo.size() > 0) {
            for (int i = 0; i < mCustomerSiteInfo.size(); i++) {
                CustomerSiteInfo siteInfo = mCustomerSiteInfo.get(i);
                LatLng siteLatLng = new LatLng((double) siteInfo.acustomerLat / 1E6, (double) siteInfo.acustomerLng / 1E6);
                setMarker(siteLatLng, 10);
            }
        } else {
            if (customerLat != 0 && customerLng != 0) {
                LatLng customerLatLng = new LatLng((double) customerLat / 1E6, (double) customerLng / 1E6);
                setMarker(customerLatLng, 10);
            }
        }
    }

    /** The order map's point picker is started on this activity by its view: its answer goes back through the fragment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment gets the result, so the hosted order-map fragment sees answers to requests
        // made through this activity.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) mMapView.onDestroy();
        // Stops polling so locationRunnable does not run against a destroyed map.
        if (handler != null && locationRunnable != null) {
            handler.removeCallbacks(locationRunnable);
        }
        if (null != routeTask) {
            routeTask.removeRouteCalculateListener(this);
        }
    }

    @Override
    public void onRouteCalculate(RouteResult routeResult, int errorCode) {
        drawRoute(routeResult, errorCode);
    }

    /**
     * Only errorCode 1000 with a non-null riding result is drawn. Any other code takes the else
     * branch; a non-riding result or an empty path list draws nothing.
     */
    void drawRoute(final RouteResult result, int errorCode) {
        CNLog.d("route_result:" + result);
        if (null == aMap) {
            return;
        }
        if (errorCode == 1000 && null != result) {
            if (result instanceof RideRouteResult) {
                RideRouteResult rideRouteResult = (RideRouteResult) result;
                final List<RidePath> paths = rideRouteResult.getPaths();
                if (null != paths && rideRouteResult.getPaths().size() > 0) {
                    //设置标记，不用每次都清除地图
                    if (!isRouteExist) {
                        // The first result after a refresh wipes the old route and all markers, so
                        // they are re-added at the end of this branch.
                        aMap.clear();
                    }
                    isRouteExist = true;
                    // Only the first path is drawn.
                    RidePath ridePath = paths.get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(OrderMapActivity.this, aMap, ridePath,
                            result.getStartPos(),
                            result.getTargetPos());
                    //在绘制之前需要清除同一条绘制路线
                    rideRouteOverlay.removeFromMap();
                    final RouteSearch.RideRouteQuery rideRouteQuery = rideRouteResult.getRideQuery();
                    if (rideRouteQuery != null) {
                        final RouteSearch.FromAndTo fromAndTo = rideRouteQuery.getFromAndTo();
                        if (fromAndTo != null) {
                            // Endpoints are matched by exact double equality against the same /1E6
                            // conversions used to build the queries. A route from the rider to the
                            // customer is orange, from the rider elsewhere blue, and every other
                            // route orange.
                            if (fromAndTo.getFrom().getLatitude() == (double) DwdApplication.lat / 1E6
                                    && fromAndTo.getFrom().getLongitude() == (double) DwdApplication.lng / 1E6) {
                                if (fromAndTo.getTo().getLatitude() == (double) customerLat / 1E6
                                        && fromAndTo.getTo().getLongitude() == (double) customerLng / 1E6) {
                                    rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                                } else {
                                    rideRouteOverlay.addToMap(rideRouteOverlay.getBlueColor());
                                }
                            } else {
                                if (fromAndTo.getFrom().getLatitude() == (double) shopLat / 1E6
                                        && fromAndTo.getFrom().getLongitude() == (double) shopLng / 1E6) {
                                    rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                                } else {
                                    rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                                }
                            }
                        } else {
                            rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                        }
                    } else {
                        rideRouteOverlay.addToMap(rideRouteOverlay.getOrangeColor());
                    }
                    // Puts back the rider and point markers removed by clear, then fits the camera
                    // to them.
                    setLocationMarker(0);
                    addMarkersToMap();
                }
            }
        } else {
            // When nothing is drawn yet, the camera goes to the shop at zoom 15, or else to the
            // rider, so the map does not stay at its default view.
            if (!isRouteExist) {
                if (shopLat > 0 && shopLng > 0) {
                    zoomPositionWithLevel(new LatLng((double) shopLat / 1e6, (double) shopLng / 1e6), 15);
                } else if (DwdApplication.lat > 0 && DwdApplication.lng > 0) {
                    zoomPositionWithLevel(new LatLng((double) DwdApplication.lat / 1e6,
                            (double) DwdApplication.lng / 1e6), 15);
                }
            }
            drawRouteExceReport(errorCode, result);
        }
    }

    /**
     * Does nothing for a null point or a zoom level of 0 or below.
     */
    private void zoomPositionWithLevel(LatLng latLng, int level) {
        if (null != latLng && level > 0) {
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, level);
            aMap.moveCamera(mCameraUpdate);
        }
    }

    private void location() {
        if ((DwdApplication.lat != 0) && (DwdApplication.lng != 0)) {
            // Keeps the current zoom, or 15 when none is known, and moves without animation.
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng((double) DwdApplication.lat / 1E6, (double) DwdApplication.lng / 1E6), getCurrentZoom());
            aMap.moveCamera(mCameraUpdate);
        }
    }

    /**
     * Refreshes right away instead of waiting 15 seconds, and starts polling unless the order is
     * historical.
     */
    @Override
    public void onMapLoaded() {
        isLoad = true;
        locationRefresh();
        if (!isHistoryOrder) {
            startLocation(true);
        }
    }

    /**
     * true drops any pending run and posts one at once, so repeated calls do not stack timers.
     * false only cancels.
     */
    public void startLocation(boolean start) {
        if (start) {
            if (handler != null && locationRunnable != null) {
                handler.removeCallbacks(locationRunnable);
                handler.post(locationRunnable);
            }
        } else {
            if (handler != null && locationRunnable != null) {
                handler.removeCallbacks(locationRunnable);
            }
        }
    }

    private void locationRefresh() {
        // Returns early when the rider has not moved, so steady polling sends no new route
        // searches.
        if (lastLat == DwdApplication.lat && lastLng == DwdApplication.lng) {
            return;
        } else {
            if ((DwdApplication.lat == 0) || (DwdApplication.lng == 0)) return;
            lastLat = DwdApplication.lat;
            lastLng = DwdApplication.lng;
            // Lets the next route result clear the map before drawing.
            isRouteExist = false;
            setLocationMarker(0);
            addMarkersToMap();
            LocationEntity startEntity = new LocationEntity();
            LocationEntity endEntity = new LocationEntity();
            //门店和用户地址都有的情况
            if (shopLat != 0 && shopLng != 0
                    && customerLat != 0 && customerLng != 0) {
                startEntity.lat = (double) shopLat / 1E6;
                startEntity.lng = (double) shopLng / 1E6;
                endEntity.lat = (double) customerLat / 1E6;
                endEntity.lng = (double) customerLng / 1E6;
            } else {//门店为空用户不为空，并且不是历史订单
                if (shopLat == 0 && shopLng == 0
                        && customerLat != 0 && customerLng != 0 && !isHistoryOrder) {
                    startEntity.lat = (double) DwdApplication.lat / 1E6;
                    startEntity.lng = (double) DwdApplication.lng / 1E6;
                    endEntity.lat = (double) customerLat / 1E6;
                    endEntity.lng = (double) customerLng / 1E6;
                }
            }
            if (routeTask != null) {
                // orderType 9 skips the start-to-end route; only the rider's route to the start is
                // requested.
                if (orderType != 9) {
                    //起点到终点的线路
                    routeTask.search(startEntity, endEntity, 1);
                }
                if (!isHistoryOrder) {
                    if (DwdApplication.lat != 0 && DwdApplication.lng != 0) {
                        //骑手当前位置到起点的轨迹
                        LocationEntity currentEntity = new LocationEntity();
                        currentEntity.lat = (double) DwdApplication.lat / 1E6;
                        currentEntity.lng = (double) DwdApplication.lng / 1E6;
                        // Each refresh can send two searches, and each answer returns separately
                        // through onRouteCalculate.
                        routeTask.search(currentEntity, startEntity, 1);
                    }
                }
            }
            if (!isHistoryOrder) {
                startLocation(true);
            }
        }
    }

    /**
     * Destroys the earlier marker first, so only one rider marker exists. The bearing argument is
     * not read.
     */
    public void setLocationMarker(float bearing) {
        if (null == aMap) {
            return;
        }
        if (null != locationMarker) {
            locationMarker.destroy();
        }
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng((double) DwdApplication.lat / 1E6, (double) DwdApplication.lng / 1E6));
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.dwd_my_location_icon));
        options.draggable(false);
        locationMarker = aMap.addMarker(options);
        moveCamera();
    }

    private void moveCamera() {
        // Without a rider fix the camera stays where it is.
        if (DwdApplication.lat == 0 || DwdApplication.lng == 0) return;
        LatLngBounds latLngBounds = getLatLngBounds();
        try {
            // Leaves 100 pixels of padding around the fitted bounds.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100));
        } catch (Exception e) {
        }
    }

    /**
     * Always includes the rider when no customer point exists. With a customer point, the rider is
     * included only for live orders, so a history map fits just the shop and customer.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (shopLat != 0 && shopLng != 0) {
            b.include(new LatLng((double) shopLat / 1E6, (double) shopLng / 1E6));
        }
        if (customerLat != 0 && customerLng != 0) {
            b.include(new LatLng((double) customerLat / 1E6, (double) customerLng / 1E6));
        }
        if (DwdApplication.lat != 0 && DwdApplication.lng != 0) {
            if (customerLat == 0 || customerLng == 0) {
                b.include(new LatLng((double) DwdApplication.lat / 1E6, (double) DwdApplication.lng / 1E6));
            } else {
                if (!isHistoryOrder)
                    b.include(new LatLng((double) DwdApplication.lat / 1E6, (double) DwdApplication.lng / 1E6));
            }
        }
        return b.build();
    }

    /**
     * Falls back to 15 when the map is null or reports zoom 0.
     */
    private float getCurrentZoom() {
        float zoom = aMap != null ? aMap.getCameraPosition().zoom : 0;
        if (zoom == 0) {
            zoom = 15f;
        }
        return zoom;
    }

    private void drawRouteExceReport(int errorCode, RouteResult result) {
        // Builds the text with longitude before latitude for both the shop and the customer.
        StringBuffer errDetail = new StringBuffer("drawRoute exception errorCode:");
        errDetail.append(errorCode).append(";result is null:").append(result == null).append(",startLatLng:").append((double) shopLng / 1E6 + "," + (double) shopLat / 1E6)
                .append(";endLatLng:").append((double) customerLng / 1E6 + "," + (double) customerLat / 1E6);

    }
}
