/*
 * Shows the rider's delivery stops on an AMap map, with a cycling route drawn from the rider's
 * current position to the selected stop. A route list fetched through routeRpc feeds
 * onRouteListLoaded, which sorts the stops, numbers the planned ones and picks a destination.
 * While the screen is resumed, refreshTask then calls planRouteFromLocation every 5 s, and each
 * routeTask result is drawn by drawRoute. Opening the plan view sends one routePlanTask search per
 * pair of consecutive ordered stops, and onRoutePlanned draws the segment lines once every result
 * has arrived. A compass listener and markerRotateTask keep the location arrow turned to the
 * heading, and the lifecycle methods start and stop the loops, sensors and receiver in step with
 * the activity.
 */
package com.weldaro.rider.activity.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.weldaro.phone.android.mobilesdk.common_rpc.http.client.ApiClient;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.db.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.framework_api.app.DwdApplication;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.map.RideRouteOverlay;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.model.RouteInfo;
import com.weldaro.rider.model.RouteList;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.RpcApi;
import com.weldaro.rider.widget.FloatLayerUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

/**
 * The activity is its own click handler, map-load listener and listener for routeTask results.
 * Segment results from routePlanTask go to onRoutePlanned through a separate anonymous listener
 * instead.
 */
public class MapRouteActivity extends BaseActivity implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener {

    /**
     * Refresh period in milliseconds. refreshTask reposts itself with the same 5000 ms value
     * written inline.
     */
    private static final long  REFRESH_INTERVAL_MS = 5000L;
    /**
     * Forces the next planRouteFromLocation run to act even when the rider has not moved. It is
     * set on resume and after each route list, and cleared once a search or a recentering has run.
     */
    private boolean             needRefresh;
    private Marker              locationMarker;
    private CameraUpdate        cameraUpdate;
    private GestureDetector     gestureDetector;
    /**
     * Set by a fling or a double tap on the map. While it is true, centerCameraOnLocation leaves
     * the camera alone and fitRoutesInView only redraws markers without refitting. It is cleared
     * on resume, on pause, by the location button and when the plan view is opened.
     */
    private boolean             mapTouched;
    private boolean             mapLoaded;
    /**
     * Position in the sorted routes list of the stop being shown. The previous and next buttons
     * and marker taps change it, clearing isSelected on the old stop and setting it on the new
     * one.
     */
    private int                 selectedIndex;
    private ScreenBroadcastReceiver  screenReceiver;
    /**
     * Stop coordinates passed in the intent, in the same integer millionths-of-a-degree form as
     * RouteInfo.lat and lng. A zero in either value means no preselection, so the first sorted
     * stop is used.
     */
    private int                 selectedLat;
    private int                 selectedLng;
    private SensorManager       sensorManager;
    private Sensor              compassSensor;
    private LocationManager     locationManager;
    private String              locationProvider;
    /**
     * Angle applied to the location marker. compassListener computes it from the sensor heading
     * and the camera bearing, and markerRotateTask pushes it to the marker every 100 ms.
     */
    private float               markerRotation;
    /**
     * Latest map bearing reported by the camera change listener. It is added into markerRotation
     * so the arrow still points the right way when the map is rotated.
     */
    private float               cameraBearing;
    private long                lastNaviClickTime;
    /**
     * Type of the current destination stop. In drawRoute a value of 10 selects the first of the
     * two line colors.
     */
    private int                 routeType;
    private View                grabOrderTipView;
    /**
     * The four start and end values below hold the endpoints of the last single-route search. They
     * are read only by logRouteError.
     */
    private double              startLat;
    private double              startLng;
    private double              endLat;
    private double              endLng;
    private View                naviImageView;
    TextureMapView mapView;
    private String      jumpSource;
    /**
     * Plans the segments between consecutive ordered stops and reports to onRoutePlanned.
     * routeTask plans only the rider-to-destination line, so the two kinds of results are kept
     * apart by using two planners.
     */
    private RiderRoutePlanTask  routePlanTask;
    /**
     * The one rider-to-destination line on the map. drawRoute removes the previous line before
     * adding a new one.
     */
    private RideRouteOverlay    routeOverlay;
    /**
     * Timeout flag of the previous route list. It decides whether the timeout and plan tips are
     * shown, and whether opening the plan view refetches the list instead of drawing at once.
     */
    private boolean             hadTimeout;
    /**
     * Comes from existOtherType == 1 and makes opening the plan view show the plan tip.
     */
    private boolean             hasOtherType;
    /**
     * Comes from open == 1. It shows the plan toggle layout and allows numbered plan markers in
     * addAllRouteMarkers.
     */
    private boolean             planOpen;
    View        routeInfoLayout;
    TextView    addressView;
    ImageView   addressIconView;
    TextView    nameView;
    View        lastView;
    View        nextView;
    View        zoomView;
    View        planRouteLayout;
    View        planRouteCloseLayout;
    View        planRouteOpenLayout;
    public PopupWindow  popupWindow;
    View        backView;
    private AMap        aMap;
    /**
     * Searches from the rider's position to the current destination; its results arrive in
     * onRouteCalculate.
     */
    private RiderRoutePlanTask   routeTask;
    /**
     * Rider position used by the last refresh search. Each tick compares it with the live position
     * and skips the search when nothing changed.
     */
    private int         lastLat;
    private int         lastLng;
    private LocationEntity destination;
    /**
     * All stops from the server, reordered by Collections.sort. orderedRoutes gives the planned
     * visiting order and is the source of planNumber and of the plan segments.
     */
    private List<RouteInfo> routes;
    private List<RouteInfo> orderedRoutes;
    private RpcExcutor<RouteList> routeRpc;
    private Handler     handler;
    private boolean hasRoutes; // 是否返回路线
    public int currentRouteIndex; // 当前地址索引
    private boolean sensorAvailable;
    /**
     * Set when a fresh route list arrives. The next drawRoute clears the whole map once and then
     * resets this flag.
     */
    private boolean routesLoaded;
    /**
     * Asks the drawRoute that follows a fresh route list to replot the plan segments, because
     * aMap.clear() removes them along with everything else.
     */
    private boolean needsRedraw;
    /**
     * Set in onPause so that a route list arriving while paused does not restart the refresh loop.
     */
    private boolean paused;
    /**
     * Plan segment lines now on the map. Every entry is removed from the map on pause and whenever
     * the plan view is toggled.
     */
    private List<RideRouteOverlay> routeOverlays;
    /**
     * Collects successful segment results until all pairs of ordered stops are answered.
     * planRoutes empties it before each new round.
     */
    private ArrayList<RideRouteResult> routeResults;
    /**
     * Stop markers added by addRouteMarker. fitRoutesInView removes them from the map and empties
     * the list before each redraw.
     */
    private List<Marker> routeMarkers;
    private Runnable refreshTask;
    private SensorEventListener compassListener;
    LocationListener locationListener;
    protected Runnable markerRotateTask;

    public MapRouteActivity() {
        this.handler = new Handler();
        this.hasRoutes = false;
        this.currentRouteIndex = 0;
        this.sensorAvailable = true;
        this.routesLoaded = false;
        this.needsRedraw = false;
        this.routeOverlays = new ArrayList<>();
        this.routeResults = new ArrayList<>();
        this.routeMarkers = new ArrayList<>();
        // Runs planRouteFromLocation and then reposts itself, which gives a 5 s loop.
        // setRefreshEnabled removes any pending copy before posting, so only one loop runs at a
        // time.
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                MapRouteActivity.this.planRouteFromLocation();
                MapRouteActivity.this.handler.postDelayed(MapRouteActivity.this.refreshTask, 5000L);
            }
        };
        this.compassListener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                // Turns the sensor heading into a marker angle: 360 minus values[0], plus the
                // camera bearing. With a heading of 90 and a bearing of 30 the angle is 360 - 90 +
                // 30 = 300; the sum may pass 360 and is used as is.
                MapRouteActivity.this.markerRotation = event.values[0];
                MapRouteActivity activity = MapRouteActivity.this;
                activity.markerRotation = 360.0F - activity.markerRotation;
                activity = MapRouteActivity.this;
                activity.markerRotation += MapRouteActivity.this.cameraBearing;
            }
        };
        // All callbacks are empty; the only use of this listener is the removeUpdates call in
        // setSensorListening.
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        // Copies markerRotation onto the location marker and reposts itself every 100 ms.
        // setSensorListening starts and stops this loop together with the sensor.
        this.markerRotateTask = new Runnable() {
            @Override
            public void run() {
                if (MapRouteActivity.this.locationMarker != null) {
                    MapRouteActivity.this.locationMarker.setRotateAngle(MapRouteActivity.this.markerRotation);
                }

                MapRouteActivity.this.handler.postDelayed(MapRouteActivity.this.markerRotateTask, 100L);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dwd_route_fragment);

        this.mapView = (TextureMapView) this.findViewById(R.id.mapView);
        // The map view must receive the saved state before getMap is called. The null check makes
        // initMapSettings run only once for a map.
        this.mapView.onCreate(savedInstanceState);

        if (this.aMap == null) {
            this.aMap = this.mapView.getMap();
            this.initMapSettings();
        }

        // routeTask reports to this activity's onRouteCalculate, while routePlanTask reports to
        // onRoutePlanned through the listener below.
        this.routeTask = new RiderRoutePlanTask(this);
        this.routeTask.addRouteCalculateListener(this);
        this.routePlanTask = new RiderRoutePlanTask(this);
        this.routePlanTask.addRouteCalculateListener(new RiderRoutePlanTask.OnRouteCalculateListener() {
            @Override
            public void onRouteCalculate(RouteResult routeResult, int errorCode) {
                MapRouteActivity.this.onRoutePlanned(routeResult, errorCode);
            }
        });
        // Built after initMapSettings, which is why the map touch listener checks it for null
        // before forwarding events.
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
                // A fling with either velocity component above 10 counts as the user taking over
                // the camera.
                if (velocityX > 10.0F || velocityY > 10.0F) {
                    MapRouteActivity.this.mapTouched = true;
                }

                return super.onFling(downEvent, moveEvent, velocityX, velocityY);
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                MapRouteActivity.this.mapTouched = true;
                return super.onDoubleTap(event);
            }
        });
        Intent intent = this.getIntent();
        // Missing extras fall back to 0 and null, which means no preselected stop and a hidden
        // zoom button.
        this.selectedLat = intent.getIntExtra("SELECTED_LAT", 0);
        this.selectedLng = intent.getIntExtra("SELECTED_LNG", 0);
        this.jumpSource = intent.getStringExtra("jump_from");
        this.initViews();
        this.initSensors();
    }

    /**
     * Must run after jumpSource is read, because the zoom button's visibility depends on it. It
     * also creates routeRpc and registers the screen receiver, so later calls to reloadRoutes find
     * them ready.
     */
    void initViews() {
        this.routeInfoLayout = this.findViewById(R.id.dwd_route_info_layout);
        this.addressView = (TextView) this.findViewById(R.id.dwd_address_view);
        this.addressIconView = (ImageView) this.findViewById(R.id.dwd_address_icon_view);
        this.nameView = (TextView) this.findViewById(R.id.dwd_name_view);
        this.lastView = this.findViewById(R.id.dwd_route_last_view);
        this.nextView = this.findViewById(R.id.dwd_route_next_view);
        this.backView = this.findViewById(R.id.dwd_back_view);
        this.grabOrderTipView = this.findViewById(R.id.dwd_grab_order_tip_view);
        this.naviImageView = this.findViewById(R.id.navi_image);
        this.zoomView = this.findViewById(R.id.dwd_zoom);
        this.planRouteLayout = this.findViewById(R.id.dwd_plan_route_layout);
        this.planRouteOpenLayout = this.findViewById(R.id.dwd_plan_route_open_layout);
        this.planRouteCloseLayout = this.findViewById(R.id.dwd_plan_route_close_layout);
        this.findViewById(R.id.location_image).setOnClickListener(this);
        this.findViewById(R.id.navi_image).setOnClickListener(this);
        // The zoom button appears only when the caller passed "order_detail_activity" as
        // jump_from; a tap on it closes the screen like the back button.
        if (TextUtils.equals(this.jumpSource, "order_detail_activity")) {
            this.zoomView.setVisibility(View.VISIBLE);
        } else {
            this.zoomView.setVisibility(View.GONE);
        }

        this.lastView.setOnClickListener(this);
        this.nextView.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.zoomView.setOnClickListener(this);
        this.planRouteOpenLayout.setOnClickListener(this);
        this.planRouteCloseLayout.setOnClickListener(this);
        // reloadRoutes and the plan toggle both call routeRpc.start, so the executor is created
        // here, during onCreate.
        this.initRouteRpc();
        this.registerScreenReceiver();
    }

    /**
     * Builds the route-list executor. Each request sends the city id, the rider id and the rider's
     * current position. The result reaches onRouteListLoaded through handleRouteList, and failures
     * only show the server message as a short toast. Both the progress dialog and the network
     * error view are switched off.
     */
    protected void initRouteRpc() {
        this.routeRpc = new RpcExcutor<RouteList>(this) {
            @Override
            public void onRpcFinish(RouteList routeList, Object[] params) {
                this.handleRouteList(routeList, params);
            }

            @Override
            public Call<RouteList> excute(Object... params) {
                return ApiClient.createApi(RpcApi.class).getRoute(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), DwdApplication.lat, DwdRiderApplication.lng);
            }

            public void handleRouteList(RouteList routeList, Object... params) {
                // Set before onRouteListLoaded so that the drawRoute that follows clears the whole
                // map and can replot the plan lines.
                MapRouteActivity.this.routesLoaded = true;
                MapRouteActivity.this.onRouteListLoaded(routeList);
            }

            @Override
            public void onRpcException(int code, String message, String detail, Object... params) {
                MapRouteActivity.this.toast(message, Toast.LENGTH_SHORT);
            }
        };
        this.routeRpc.setShowNetworkErrorView(false);
        this.routeRpc.setShowProgressDialog(false);
    }

    /**
     * Ignored until the map exists. Otherwise it replaces routes and orderedRoutes, marks which
     * stops are part of the plan, picks the destination and restarts the refresh loop so that a
     * new search runs at once.
     */
    void onRouteListLoaded(RouteList routeList) {
        if (this.aMap != null) {
            this.routes = routeList.route;
            this.orderedRoutes = routeList.orderedRoutes;

            for (int index = 0; this.routes != null && index < this.routes.size(); ++index) {
                RouteInfo routeInfo = this.routes.get(index);

                // Gives each stop its 1-based place in orderedRoutes. A stop equal to
                // orderedRoutes.get(2) gets isPlanPot true and planNumber 3, while a stop that
                // matches no entry ends with false and 0.
                for (int planPosition = 0; planPosition < this.orderedRoutes.size(); ++planPosition) {
                    if (routeInfo.equals(this.orderedRoutes.get(planPosition))) {
                        routeInfo.isPlanPot = true;
                        routeInfo.planNumber = planPosition + 1;
                        break;
                    }

                    routeInfo.isPlanPot = false;
                    routeInfo.planNumber = 0;
                }
            }

            if (this.routes != null) {
                // Sorting uses RouteInfo's own ordering. The selected index is found only after
                // this step, so it always refers to the sorted list.
                Collections.sort(this.routes);
            }
            this.hasOtherType = routeList.existOtherType == 1;
            if (routeList.open == 1) {
                this.planOpen = true;
                this.planRouteLayout.setVisibility(View.VISIBLE);
            } else {
                this.planOpen = false;
                this.planRouteLayout.setVisibility(View.GONE);
            }

            // Both tips appear only when the previous list had also timed out; the second needs
            // existOtherType == 1 as well.
            if (this.hadTimeout && routeList.timeout == 1) {
                this.toast(this.getString(R.string.dwd_unable_contact_upload_failed_tip), Toast.LENGTH_SHORT);
            }

            if (this.hadTimeout && routeList.existOtherType == 1) {
                this.toastWithCenter(this.getString(R.string.dwd_plan_route_tip));
            }

            // Updated only after the tips, so that they compare the previous response with the
            // current one.
            this.hadTimeout = routeList.timeout == 1;
            if (this.routes != null && this.routes.size() > 0) {

                // The grab-order tip is shown if any stop has dispatchMode 2, and hidden
                // otherwise.
                for (int i = 0; i < this.routes.size(); ++i) {
                    if (this.routes.get(i).dispatchMode == 2) {
                        this.grabOrderTipView.setVisibility(View.VISIBLE);
                        break;
                    }
                    this.grabOrderTipView.setVisibility(View.GONE);
                }

                this.hasRoutes = true;
                RouteInfo selectedRoute = this.routes.get(0);
                this.selectedIndex = 0;
                // A preselection matches only on exact equality of both integer coordinates; if
                // nothing matches, the first stop stays selected.
                if (this.selectedLat != 0 && this.selectedLng != 0) {
                    for (int routeIndex = 0; routeIndex < this.routes.size(); ++routeIndex) {
                        RouteInfo currentRoute = this.routes.get(routeIndex);
                        if (currentRoute.lat == this.selectedLat && currentRoute.lng == this.selectedLng) {
                            selectedRoute = currentRoute;
                            this.selectedIndex = routeIndex;
                            break;
                        }
                    }
                }

                selectedRoute.isSelected = true;
                this.destination = new LocationEntity();
                // Integer coordinates become degrees by dividing by 1,000,000; for example,
                // 39915000 becomes 39.915.
                this.destination.lat = (double) selectedRoute.lat / 1000000.0D;
                this.destination.lng = (double) selectedRoute.lng / 1000000.0D;
                this.routeType = selectedRoute.type;
                this.updateRouteInfoView(selectedRoute);
                this.routeInfoLayout.setVisibility(View.VISIBLE);
            } else {
                this.hasRoutes = false;
                this.routeInfoLayout.setVisibility(View.INVISIBLE);
                this.grabOrderTipView.setVisibility(View.GONE);
            }

            // Makes the next tick search towards the new destination even if the rider has not
            // moved. The loop is started here only while the screen is resumed.
            this.needRefresh = true;
            if (!this.paused) {
                this.setRefreshEnabled(true);
            }
        }
    }

    /**
     * Sends one search per pair of consecutive stops, so n stops give n - 1 searches; for stops A,
     * B and C, these are A to B and B to C. Only the lists are emptied here, because callers
     * remove the old lines from the map or clear the map before calling this.
     */
    private void planRoutes(List<RouteInfo> routeList) {
        if (routeList != null && routeList.size() > 0) {
            this.routeOverlays.clear();
            this.routeResults.clear();

            for (int index = 0; index < routeList.size(); ++index) {
                LocationEntity start = new LocationEntity();
                LocationEntity end = new LocationEntity();
                int nextIndex = index + 1;
                if (nextIndex > routeList.size() - 1) {
                    // Stops once index reaches the last stop, which has no following stop to pair
                    // with.
                    return;
                }

                RouteInfo current = routeList.get(index);
                RouteInfo next = routeList.get(nextIndex);
                start.lat = (double) current.lat / 1000000.0D;
                start.lng = (double) current.lng / 1000000.0D;
                end.lat = (double) next.lat / 1000000.0D;
                end.lng = (double) next.lng / 1000000.0D;
                this.routePlanTask.search(start, end, 1);
            }
        }
    }

    /**
     * Collects segment results and draws every segment line once the last one arrives. A non-ride
     * result with code 1000 is ignored, and an empty path list shows the tip and is logged.
     */
    private void onRoutePlanned(RouteResult routeResult, int errorCode) {
        if (this.aMap != null) {
            if (errorCode == 1000 && routeResult != null) {
                if (routeResult instanceof RideRouteResult) {
                    RideRouteResult rideResult = (RideRouteResult) routeResult;
                    if (rideResult.getPaths() != null && rideResult.getPaths().size() > 0) {
                        this.routeResults.add(rideResult);
                        // Drawing starts only when the count reaches orderedRoutes.size() - 1, for
                        // example on the third result for four ordered stops, and only if the plan
                        // view is open. Otherwise the results are just kept.
                        if (this.routeResults.size() == this.orderedRoutes.size() - 1 && this.planRouteOpenLayout.getVisibility() == View.VISIBLE) {
                            // Each result is matched to its segment by coordinates, not by the
                            // order in which it arrived.
                            for (int routeIndex = this.routeResults.size() - 1; routeIndex >= 0; --routeIndex) {
                                RideRouteResult planResult = this.routeResults.get(routeIndex);
                                LatLonPoint startPos = planResult.getStartPos();
                                LatLonPoint targetPos = planResult.getTargetPos();

                                for (int orderIndex = 0; orderIndex < this.orderedRoutes.size(); ++orderIndex) {
                                    if (orderIndex < this.orderedRoutes.size() - 1) {
                                        RouteInfo orderedStart = this.orderedRoutes.get(orderIndex);
                                        RouteInfo orderedEnd = this.orderedRoutes.get(orderIndex + 1);
                                        // A result belongs to a segment when its start and target
                                        // equal a consecutive pair of ordered stops converted the
                                        // same way. A result that matches no pair draws nothing.
                                        if (startPos.getLatitude() == (double) orderedStart.lat / 1000000.0D
                                                && startPos.getLongitude() == (double) orderedStart.lng / 1000000.0D
                                                && targetPos.getLatitude() == (double) orderedEnd.lat / 1000000.0D
                                                && targetPos.getLongitude() == (double) orderedEnd.lng / 1000000.0D) {
                                            RidePath ridePath = planResult.getPaths().get(0);
                                            RideRouteOverlay overlay = new RideRouteOverlay(this, this.aMap, ridePath, planResult.getStartPos(), planResult.getTargetPos());
                                            // Each segment takes its color from its starting
                                            // stop's lineColor and is recorded so that it can be
                                            // removed later.
                                            overlay.addPlanToMap(orderedStart.lineColor);
                                            this.routeOverlays.add(overlay);
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        this.toast(this.getString(R.string.dwd_unable_contact_upload_failed_tip), Toast.LENGTH_SHORT);
                        this.logRouteError(errorCode, routeResult);
                    }
                }
            } else {
                // Only code 1000 counts as success. The codes 1802, 1804 and 1806 show the network
                // error message, any other code shows the generic tip, and every failure is
                // logged.
                if (errorCode != 1802 && errorCode != 1804 && errorCode != 1806) {
                    this.toast(this.getString(R.string.dwd_unable_contact_upload_failed_tip), Toast.LENGTH_SHORT);
                } else {
                    this.toast(this.getString(R.string.network_error), Toast.LENGTH_SHORT);
                }

                this.logRouteError(errorCode, routeResult);
            }
        }
    }

    /**
     * Without an orientation sensor sensorAvailable is false, the plain location icon is used,
     * and locationManager stays null.
     */
    private void initSensors() {
        // Returns early when there is no orientation sensor, so the location service is looked up
        // only on devices that have one. Any exception during setup also marks the sensor
        // unavailable.
        try {
            this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            if (this.sensorManager != null) {
                this.compassSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            }

            if (this.compassSensor == null) {
                this.sensorAvailable = false;
                return;
            }

            this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            if (this.locationManager != null) {
                // Asks for fine accuracy at low power, with no altitude or bearing, and allows
                // cost. getBestProvider(criteria, true) looks only at enabled providers and may
                // return null.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                this.locationProvider = this.locationManager.getBestProvider(criteria, true);
                this.sensorAvailable = true;
            }
        } catch (Exception exception) {
            this.sensorAvailable = false;
        }

    }

    private void initMapSettings() {
        // Registering the load listener is what eventually calls onMapLoaded, which starts the
        // refresh loop and the first route fetch.
        this.aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = this.aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        this.aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // The detector is created after this method runs in onCreate, so early touches are
                // skipped instead of failing.
                if (MapRouteActivity.this.gestureDetector != null) {
                    MapRouteActivity.this.gestureDetector.onTouchEvent(event);
                }

            }
        });
        AMapUtil.setMapStyle(this, this.aMap);
        this.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                // Only the bearing is kept; it is folded into the next compass reading.
                if (position != null) {
                    MapRouteActivity.this.cameraBearing = position.bearing;
                }

            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each case below handles one of the views given this listener in initViews.
        switch (view.getId()) {
            case R.id.dwd_back_view: { // 返回
                ActivityCompat.finishAfterTransition(this);
                break;
            }
            // The closed layout is the one on show while the plan view is off, so a tap here opens
            // the plan view.
            case R.id.dwd_plan_route_close_layout: { // 打开规划路线
                MobclickAgent.onEvent(this, "open_route_plan");
                this.planRouteOpenLayout.setVisibility(View.VISIBLE);
                this.planRouteCloseLayout.setVisibility(View.GONE);
                // Old segment lines leave the map here. Their list is emptied later, by planRoutes
                // or by the next close.
                if (this.routeOverlays != null && this.routeOverlays.size() >= 0) {
                    for (int i = 0; i < this.routeOverlays.size(); ++i) {
                        ((RideRouteOverlay) this.routeOverlays.get(i)).removeFromMap();
                    }
                }

                this.mapTouched = false;
                this.centerCameraOnLocation();
                // After a timed-out list, the list is fetched again and needsRedraw lets the next
                // drawRoute plan the segments. Otherwise the markers are redrawn as numbered
                // badges and the segments are planned at once.
                if (this.hadTimeout) {
                    this.needsRedraw = true;
                    this.routeRpc.setShowProgressDialog(false);
                    this.routeRpc.start();
                } else {
                    this.clearRouteMarkers();
                    this.fitRoutesInView();
                    this.refreshLocationMarker();
                    this.planRoutes(this.orderedRoutes);
                    if (this.hasOtherType) {
                        this.toastWithCenter(this.getString(R.string.dwd_plan_route_tip));
                    }
                }
                break;
            }
            // Closing the plan view removes the segment lines and redraws every stop with its
            // plain icon.
            case R.id.dwd_plan_route_open_layout: { // 关闭规划路线
                if (this.routeOverlays != null && this.routeOverlays.size() >= 0) {
                    for (int i = 0; i < this.routeOverlays.size(); ++i) {
                        ((RideRouteOverlay) this.routeOverlays.get(i)).removeFromMap();
                    }

                    this.routeOverlays.clear();
                }

                this.planRouteOpenLayout.setVisibility(View.GONE);
                this.planRouteCloseLayout.setVisibility(View.VISIBLE);
                this.clearRouteMarkers();
                this.fitRoutesInView();
                this.refreshLocationMarker();
                break;
            }
            case R.id.dwd_route_last_view: { // 当前地址索引--
                // The button states keep the index in range: lastView is disabled at index 0 and
                // nextView at the last index.
                if (this.routes == null || this.routes.size() <= this.selectedIndex) {
                    return;
                }
                MobclickAgent.onEvent(this, "navigate_switch_address");
                ((RouteInfo) this.routes.get(this.selectedIndex)).isSelected = false;
                --this.selectedIndex;
                RouteInfo routeInfo = this.routes.get(this.selectedIndex);
                routeInfo.isSelected = true;
                this.selectRoute(routeInfo);
                if (this.selectedIndex <= 0) {
                    this.lastView.setEnabled(false);
                }

                if (this.selectedIndex < this.routes.size() - 1) {
                    this.nextView.setEnabled(true);
                }
                break;
            }
            case R.id.dwd_route_next_view: { // 当前地址索引++
                if (this.routes == null || this.routes.size() <= this.selectedIndex) {
                    return;
                }

                MobclickAgent.onEvent(this, "navigate_switch_address");
                this.routes.get(this.selectedIndex).isSelected = false;
                ++this.selectedIndex;
                RouteInfo selectedRoute = this.routes.get(this.selectedIndex);
                selectedRoute.isSelected = true;
                this.selectRoute(selectedRoute);
                if (this.selectedIndex >= this.routes.size() - 1) {
                    this.nextView.setEnabled(false);
                }

                if (this.selectedIndex > 0) {
                    this.lastView.setEnabled(true);
                }
                break;
            }
            case R.id.dwd_zoom: {
                ActivityCompat.finishAfterTransition(this);
                break;
            }
            // The camera is moved even if the map was touched, and the flag is then cleared so
            // that automatic centering resumes.
            case R.id.location_image: { // 定位
                this.centerOnMyLocation();
                this.mapTouched = false;
                break;
            }
            case R.id.navi_image: { // 导航
                // The dialog needs a destination with both coordinates non-zero.
                if (this.destination == null || this.destination.lat == 0.0D || this.destination.lng == 0.0D) {
                    return;
                }

                // Taps less than 2000 ms after the last accepted one are ignored; with a tap at t,
                // a second tap at t + 1500 does nothing.
                if (System.currentTimeMillis() - this.lastNaviClickTime < 2000L) {
                    return;
                }

                this.lastNaviClickTime = System.currentTimeMillis();
                String address = this.addressView.getText().toString();
                // The dialog opens only when the info panel shows an address.
                if (!TextUtils.isEmpty(address)) {
                    NaviSelectDialog selectDialog = new NaviSelectDialog(this);
                    selectDialog.setData(address, this.destination.lat, this.destination.lng);
                    selectDialog.show();
                }
                break;
            }
        }

    }

    /**
     * Clears every marker and line from the map and starts a fresh route-list request. Any
     * exception, for example from a map that is not ready, is swallowed so that the caller is
     * never interrupted.
     */
    public void reloadRoutes() {
        try {
            this.aMap.clear();
            this.currentRouteIndex = 0;
            if (this.hasRoutes) {
                this.routeInfoLayout.setVisibility(View.VISIBLE);
            } else {
                this.routeInfoLayout.setVisibility(View.INVISIBLE);
            }

            this.routeRpc.setShowProgressDialog(false);
            this.routeRpc.start();
        } catch (Exception exception) {
        }

    }

    /**
     * The receiver is registered for the whole life of the activity and unregistered in onDestroy.
     */
    private void registerScreenReceiver() {
        this.screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        this.registerReceiver(this.screenReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mapView.onResume();
        this.paused = false;
        this.needRefresh = true;
        // Until the map has loaded, onMapLoaded starts the loop and the fetch. After that, each
        // resume restarts them, and needsRedraw lets the plan segments be replotted.
        if (this.mapLoaded) {
            this.setRefreshEnabled(true);
            this.reloadRoutes();
            this.needsRedraw = true;
        }

        this.mapTouched = false;
        // Resumes compass updates and the 100 ms marker rotation loop.
        this.setSensorListening(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mapView.onPause();
        // Plan lines are removed on pause and redrawn after the reload on resume.
        if (this.routeOverlays != null && this.routeOverlays.size() >= 0) {
            for (int i = 0; i < this.routeOverlays.size(); ++i) {
                this.routeOverlays.get(i).removeFromMap();
            }

            this.routeOverlays.clear();
        }

        // Stops the refresh loop, the compass and the rotation loop, so no searches or marker
        // updates run while the screen is hidden.
        this.paused = true;
        this.setRefreshEnabled(false);
        this.mapTouched = false;
        this.setSensorListening(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.mapView != null) {
            this.mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Draws one stop as a marker whose icon is built from an inflated layout. The RouteInfo is
     * stored on the marker so that a tap can find its stop again.
     */
    void addRouteMarker(RouteInfo route, boolean isSelected) {
        View markerView = LayoutInflater.from(this).inflate(R.layout.dwd_map_route_icon_layout, null);
        this.setRouteIconStyle((TextView) markerView.findViewById(R.id.dwd_number_view), (ImageView) markerView.findViewById(R.id.dwd_jie_view), route, isSelected);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(markerView);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng((double) route.lat / 1000000.0D, (double) route.lng / 1000000.0D));
        markerOptions.draggable(false);
        markerOptions.icon(icon);
        // The selected stop's icon is anchored at its bottom edge, while other icons are anchored
        // 70% of the way down, both 20% in from the left.
        if (route.isSelected) {
            markerOptions.anchor(0.2F, 1.0F);
        } else {
            markerOptions.anchor(0.2F, 0.7F);
        }

        Marker marker = this.aMap.addMarker(markerOptions);
        marker.setObject(route);
        this.routeMarkers.add(marker);
        // The map keeps one marker click listener, so each call replaces the previous one with an
        // identical handler.
        this.aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker clickedMarker) {
                RouteInfo clickedRoute = (RouteInfo) clickedMarker.getObject();
                if (clickedRoute != null) {
                    if (MapRouteActivity.this.routes != null && MapRouteActivity.this.routes.size() > 0 && MapRouteActivity.this.routes.size() > MapRouteActivity.this.selectedIndex) {
                        ((RouteInfo) MapRouteActivity.this.routes.get(MapRouteActivity.this.selectedIndex)).isSelected = false;
                        // The marker holds the RouteInfo instance itself, and indexOf finds that
                        // instance's position in routes.
                        MapRouteActivity.this.selectedIndex = MapRouteActivity.this.routes.indexOf(clickedRoute);
                        clickedRoute.isSelected = true;
                    }

                    MapRouteActivity.this.selectRoute(clickedRoute);
                }

                // Returning false leaves the tap unconsumed.
                return false;
            }
        });
    }

    /**
     * With isVisible true, the icon is a numbered plan badge showing planNumber. Otherwise the
     * text is emptied and set to size 0, so only the background drawable shows. Backgrounds depend
     * on selection, type 10, platformId 168 and dispatchMode 2.
     */
    private void setRouteIconStyle(TextView textView, ImageView imageView, RouteInfo routeInfo, boolean isVisible) {
        if (isVisible) {
            textView.setText(String.valueOf(routeInfo.planNumber));
            textView.setTextSize(20.0F);
            if (routeInfo.isSelected) {
                imageView.setVisibility(View.GONE);
                if (routeInfo.type == 10) {
                    textView.setBackgroundResource(R.drawable.dwd_plan_select_send_bg);
                } else {
                    textView.setBackgroundResource(R.drawable.dwd_plan_select_get_bg);
                }
            } else {
                // An unselected plan stop shows the extra image only when dispatchMode is 2; the
                // selected stop never shows it.
                imageView.setVisibility(routeInfo.dispatchMode == 2 ? View.VISIBLE : View.GONE);
                if (routeInfo.type == 10) {
                    textView.setBackgroundResource(R.drawable.dwd_plan_send_bg);
                } else {
                    textView.setBackgroundResource(R.drawable.dwd_plan_get_bg);
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
            textView.setText("");
            textView.setTextSize(0.0F);
            if (routeInfo.isSelected) {
                if (routeInfo.type == 10) {
                    textView.setBackgroundResource(R.drawable.dwd_send_icon);
                } else if (routeInfo.platformId == 168) {
                    textView.setBackgroundResource(R.drawable.dwd_buy_icon);
                } else {
                    textView.setBackgroundResource(R.drawable.dwd_take_icon);
                }
            } else if (routeInfo.dispatchMode == 2) {
                if (routeInfo.type == 10) {
                    textView.setBackgroundResource(R.drawable.dwd_not_selected_send_qiang_icon);
                } else if (routeInfo.platformId == 168) {
                    textView.setBackgroundResource(R.drawable.dwd_buy_map_icon);
                } else {
                    textView.setBackgroundResource(R.drawable.dwd_not_selected_take_qiang_icon);
                }
            } else {
                if (routeInfo.type == 10) {
                    textView.setBackgroundResource(R.drawable.dwd_not_selected_send_icon);
                } else if (routeInfo.platformId == 168) {
                    textView.setBackgroundResource(R.drawable.dwd_buy_pai_icon);
                } else {
                    textView.setBackgroundResource(R.drawable.dwd_not_selected_take_icon);
                }
            }
        }

    }

    /**
     * Redraws all stop markers. Unless the user has moved the map, it first fits the camera around
     * the rider and the stops.
     */
    private void fitRoutesInView() {
        clearRouteMarkers();
        // Emptying the list after removal means routeMarkers holds only the markers from this
        // pass.
        this.routeMarkers.clear();
        if (this.routes != null && this.routes.size() > 0) {
            if (this.mapTouched) {
                this.addAllRouteMarkers();
            } else {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                // The bounds cover the rider position and every route point. Points with a zero
                // coordinate are left out. The padding comes from DisplayUtil.dip2px(this, 75).
                if ((DwdApplication.lat != 0) & (DwdRiderApplication.lng != 0)) {
                    builder.include(new LatLng((double) DwdApplication.lat / 1000000.0D, (double) DwdRiderApplication.lng / 1000000.0D));
                }

                for(RouteInfo route : this.routes) {
                    LatLng latLng = new LatLng((double) route.lat / 1000000.0D, (double) route.lng / 1000000.0D);
                    if ((route.lat != 0) & (route.lng != 0)) {
                        builder.include(latLng);
                    }

                    // The camera is moved after each stop is added, so the last move covers the
                    // full set of points.
                    this.cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), DisplayUtil.dip2px(this, 75.0F));
                    this.moveCamera(this.cameraUpdate);
                }

                this.addAllRouteMarkers();
            }
        }
    }

    /**
     * Adds markers from the last stop to the first. Numbered badges are used only for plan stops,
     * and only when planning is allowed and the plan view is open.
     */
    private void addAllRouteMarkers() {
        int index;
        RouteInfo routeInfo;
        if (this.planOpen && this.planRouteOpenLayout.getVisibility() == View.VISIBLE) {
            for(index = this.routes.size() - 1; index >= 0; --index) {
                routeInfo = this.routes.get(index);
                this.addRouteMarker(routeInfo, routeInfo.isPlanPot);
            }
        } else {
            for(index = this.routes.size() - 1; index >= 0; --index) {
                this.addRouteMarker(this.routes.get(index), false);
            }
        }

    }

    /**
     * Enabling removes any pending run before posting, so the loop never runs twice at once, and
     * the first run happens on the next message loop pass instead of 5 s later.
     */
    public void setRefreshEnabled(boolean isEnabled) {
        if (isEnabled) {
            if (this.handler != null && this.refreshTask != null) {
                this.handler.removeCallbacks(this.refreshTask);
                this.handler.post(this.refreshTask);
            }
        } else if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }

    }

    @Override
    public void onRouteCalculate(RouteResult routeResult, int errorCode) {
        // Results from routeTask are drawn together with a full marker refresh.
        this.drawRoute(routeResult, errorCode);
    }

    /**
     * Called by refreshTask. With stops and a destination, it searches again only when the rider
     * moved or needRefresh is set. Without them, it just clears or tidies the map and recenters
     * the camera.
     */
    private void planRouteFromLocation() {
        if (this.routes != null && this.routes.size() > 0 && this.destination != null) {
            // Positions are compared as raw integers, so even a change of one millionth of a
            // degree triggers a new search.
            if (this.lastLat != DwdApplication.lat || this.lastLng != DwdRiderApplication.lng || this.needRefresh) {
                this.lastLat = DwdApplication.lat;
                this.lastLng = DwdRiderApplication.lng;
                LocationEntity start = new LocationEntity();
                start.lat = (double) this.lastLat / 1000000.0D;
                start.lng = (double) this.lastLng / 1000000.0D;
                this.startLat = start.lat;
                this.startLng = start.lng;
                this.endLat = this.destination.lat;
                this.endLng = this.destination.lng;
                this.routeTask.search(start, this.destination, 1);
                this.needRefresh = false;
            }
        } else if (this.aMap != null) {
            // Clearing the map drops the old line and markers once after a new empty list; later
            // ticks only remove the location marker before recentering.
            if (this.needRefresh) {
                this.needsRedraw = true;
                this.aMap.clear();
            } else {
                this.removeLocationMarker();
            }

            this.centerCameraOnLocation();
            this.needRefresh = false;
        }

    }

    /**
     * Redraws markers and the location marker, then replaces the rider-to-destination line with
     * the first path of a successful ride result. The first call after a new list clears the whole
     * map, while later calls only remove the stop markers.
     */
    void drawRoute(RouteResult routeResult, int errorCode) {
        if (this.aMap != null) {
            if (this.routesLoaded) {
                this.routesLoaded = false;
                this.aMap.clear();
                // Plan segments are replotted only when asked for and when the plan view is open
                // and allowed, because aMap.clear() has just removed them.
                if (this.needsRedraw && this.planOpen && this.planRouteOpenLayout.getVisibility() == View.VISIBLE) {
                    this.needsRedraw = false;
                    this.clearRouteMarkers();
                    this.planRoutes(this.orderedRoutes);
                }
            } else {
                this.clearRouteMarkers();
            }

            this.fitRoutesInView();
            this.refreshLocationMarker();
            if (errorCode == 1000 && routeResult != null) {
                if (routeResult instanceof RideRouteResult) {
                    RideRouteResult rideResult = (RideRouteResult) routeResult;
                    if (rideResult.getPaths() != null && rideResult.getPaths().size() > 0) {
                        RidePath ridePath = rideResult.getPaths().get(0);
                        if (this.routeOverlay != null) {
                            this.routeOverlay.removeFromMap();
                            this.routeOverlay = null;
                        }

                        this.routeOverlay = new RideRouteOverlay(this, this.aMap, ridePath, routeResult.getStartPos(), routeResult.getTargetPos());
                        // Stops of type 10 get one line color; all other stops get the other.
                        if (this.routeType == 10) {
                            this.routeOverlay.addToMap(Color.parseColor("#ccfe751a"));
                        } else {
                            this.routeOverlay.addToMap(Color.parseColor("#cc2573ed"));
                        }
                    } else {
                        this.toast(this.getString(R.string.error_route_result_walk), Toast.LENGTH_SHORT);
                        this.logRouteError(errorCode, routeResult);
                    }
                }
            } else {
                // The same split as in onRoutePlanned: 1802, 1804 and 1806 show the network error
                // message, and other codes show the walking route error.
                if (errorCode != 1802 && errorCode != 1804 && errorCode != 1806) {
                    this.toast(this.getString(R.string.error_route_result_walk), Toast.LENGTH_SHORT);
                } else {
                    this.toast(this.getString(R.string.network_error), Toast.LENGTH_SHORT);
                }

                this.logRouteError(errorCode, routeResult);
            }
        }
    }

    /**
     * Removes the markers from the map only; fitRoutesInView empties the list.
     */
    private void clearRouteMarkers() {
        for(int i = 0; i < this.routeMarkers.size(); ++i) {
            ((Marker) this.routeMarkers.get(i)).remove();
        }

    }

    /**
     * Replaces the location marker at the rider's current position. The arrow icon is used when
     * the compass works, and the plain icon otherwise.
     */
    public void refreshLocationMarker() {
        this.removeLocationMarker();
        int locationRes;
        if (this.sensorAvailable) {
            locationRes = R.drawable.dwd_location_marker;
        } else {
            locationRes = R.drawable.dwd_my_location_icon;
        }

        MarkerOptions locationOptions = new MarkerOptions();
        locationOptions.position(new LatLng((double) DwdApplication.lat / 1000000.0D, (double) DwdRiderApplication.lng / 1000000.0D));
        locationOptions.icon(BitmapDescriptorFactory.fromResource(locationRes));
        locationOptions.draggable(false);
        this.locationMarker = this.aMap.addMarker(locationOptions);
        // A rotation of exactly 0, as before any compass reading, leaves the marker at its default
        // orientation.
        if (this.sensorAvailable && this.markerRotation > 0.0F) {
            this.locationMarker.setRotateAngle(this.markerRotation);
        }

    }

    /**
     * Does nothing until both DwdApplication.lat and DwdRiderApplication.lng are non-zero. The camera
     * moves only if the user has not touched the map.
     */
    private void centerCameraOnLocation() {
        if (DwdApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            // Redraws the location marker first, then moves the camera using the current zoom
            // raised to at least 15.
            this.refreshLocationMarker();
            if (!this.mapTouched) {
                float currentZoom = this.getCurrentZoom();
                CameraPosition.Builder builder = (new CameraPosition.Builder()).zoom(currentZoom);
                LatLng center = new LatLng((double) DwdApplication.lat / 1000000.0D, (double) DwdRiderApplication.lng / 1000000.0D);
                builder.target(center);
                CameraPosition cameraPosition = builder.build();
                this.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

        }
    }

    /**
     * Exceptions thrown by the map while moving are swallowed, so callers carry on.
     */
    private void moveCamera(CameraUpdate cameraUpdate) {
        try {
            this.aMap.moveCamera(cameraUpdate);
        } catch (Exception exception) {
        }

    }

    private void centerOnMyLocation() {
        MobclickAgent.onEvent(this, "navigate_location_click");
        // Logs the analytics event on every tap, but moves only when a position is known, and
        // zooms to at least 15.
        if (DwdApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            this.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((double) DwdApplication.lat / 1000000.0D, (double) DwdRiderApplication.lng / 1000000.0D), this.getCurrentZoom()));
        }

    }

    /**
     * Returns the map's zoom, but never below 15; a zoom of 12 gives 15, while 17 stays 17. A
     * missing map or camera position also gives 15.
     */
    private float getCurrentZoom() {
        float currentZoom = 0.0F;
        if (this.aMap != null) {
            CameraPosition cameraPosition = this.aMap.getCameraPosition();
            if (cameraPosition != null) {
                currentZoom = cameraPosition.zoom;
            }
        }

        if (currentZoom < 15.0F) {
            currentZoom = 15.0F;
        }

        return currentZoom;
    }

    /**
     * The field keeps pointing to the destroyed marker until refreshLocationMarker replaces it.
     */
    private void removeLocationMarker() {
        if (this.locationMarker != null) {
            this.locationMarker.destroy();
        }

    }

    @Override
    public void onMapLoaded() {
        // The flag lets onResume restart the loop and reload on later resumes.
        this.mapLoaded = true;
        this.setRefreshEnabled(true);
        this.reloadRoutes();
        // The guide layer appears while the stored flag "guide_map_route" reads false.
        if (!ShareStoreHelper.getBoolean(this, "guide_map_route")) {
            FloatLayerUtil.getInstance().showFloatLayer(this, "guide_map_route");
        }

    }

    /**
     * Makes the given stop the destination and searches a route to it from the rider's current
     * position. The info panel and the button states are updated straight away, without waiting
     * for the route.
     */
    private void selectRoute(RouteInfo routeInfo) {
        LocationEntity startPoint = new LocationEntity();
        startPoint.lat = (double) DwdApplication.lat / 1000000.0D;
        startPoint.lng = (double) DwdRiderApplication.lng / 1000000.0D;
        if (this.destination == null) {
            this.destination = new LocationEntity();
        }

        this.destination = new LocationEntity();
        this.destination.lat = (double) routeInfo.lat / 1000000.0D;
        this.destination.lng = (double) routeInfo.lng / 1000000.0D;
        this.routeType = routeInfo.type;
        this.startLat = startPoint.lat;
        this.startLng = startPoint.lng;
        this.endLat = this.destination.lat;
        this.endLng = this.destination.lng;
        this.routeTask.search(startPoint, this.destination, 1);
        this.updateRouteInfoView(routeInfo);
    }

    /**
     * Picks the small icon and the number of address lines from type, dispatchMode and platformId,
     * then sets the previous and next buttons from selectedIndex. routes must be non-null when
     * this runs.
     */
    private void updateRouteInfoView(RouteInfo routeInfo) {
        if (routeInfo.type == 10) {
            if (routeInfo.dispatchMode == 2) {
                this.addressIconView.setImageResource(R.drawable.dwd_small_send_qiang_icon);
            } else {
                this.addressIconView.setImageResource(R.drawable.dwd_small_send_icon);
            }

            // Stops of type 10 allow two address lines; all others allow one, and both cut off
            // overflow at the end.
            this.addressView.setMaxLines(2);
        } else {
            if (routeInfo.dispatchMode == 2) {
                if (routeInfo.platformId == 168) {
                    this.addressIconView.setImageResource(R.drawable.dwd_buy_jie_icon);
                } else {
                    this.addressIconView.setImageResource(R.drawable.dwd_small_take_qiang_icon);
                }
            } else if (routeInfo.platformId == 168) {
                this.addressIconView.setImageResource(R.drawable.dwd_buy_pai_icon);
            } else {
                this.addressIconView.setImageResource(R.drawable.dwd_small_take_icon);
            }

            this.addressView.setMaxLines(1);
        }

        this.addressView.setEllipsize(TextUtils.TruncateAt.END);
        this.addressView.setText(routeInfo.address);
        if (!TextUtils.isEmpty(routeInfo.name)) {
            this.nameView.setText(routeInfo.name);
            this.nameView.setVisibility(View.VISIBLE);
        } else {
            this.nameView.setVisibility(View.GONE);
        }

        if (this.selectedIndex <= 0) {
            this.lastView.setEnabled(false);
        } else {
            this.lastView.setEnabled(true);
        }

        if (this.selectedIndex < this.routes.size() - 1) {
            this.nextView.setEnabled(true);
        } else {
            this.nextView.setEnabled(false);
        }

    }

    /**
     * Turns compass updates and the 100 ms rotation loop on or off together.
     */
    private void setSensorListening(boolean isListening) {
        if (isListening) {
            if (this.sensorManager != null && this.compassSensor != null && this.compassListener != null) {
                // SENSOR_DELAY_GAME gives frequent readings, and markerRotateTask reads them every
                // 100 ms.
                this.sensorManager.registerListener(this.compassListener, this.compassSensor, SensorManager.SENSOR_DELAY_GAME);
            }

            if (this.handler != null && this.markerRotateTask != null) {
                this.handler.removeCallbacks(this.markerRotateTask);
                this.handler.postDelayed(this.markerRotateTask, 100L);
            }
        } else {
            if (this.sensorManager != null && this.compassSensor != null && this.compassListener != null) {
                this.sensorManager.unregisterListener(this.compassListener);
            }

            // locationProvider is only set while locationManager is non-null, so this check also
            // guards the removeUpdates call.
            if (this.locationProvider != null && this.locationListener != null) {
                this.locationManager.removeUpdates(this.locationListener);
            }

            if (this.handler != null && this.markerRotateTask != null) {
                this.handler.removeCallbacks(this.markerRotateTask);
            }
        }

    }

    /**
     * Releases what onCreate set up: the screen receiver, both handler loops and the routeTask
     * listener, and then the map view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.screenReceiver != null) {
            this.unregisterReceiver(this.screenReceiver);
        }

        if (this.handler != null && this.refreshTask != null) {
            this.handler.removeCallbacks(this.refreshTask);
        }

        if (this.handler != null && this.markerRotateTask != null) {
            this.handler.removeCallbacks(this.markerRotateTask);
        }

        if (this.routeTask != null) {
            this.routeTask.removeRouteCalculateListener(this);
        }

        this.mapView.onDestroy();
    }


    /**
     * Reacts only to the screen turning off. SCREEN_ON and USER_PRESENT are received and ignored.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String lastAction = null;

        private ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            this.lastAction = intent.getAction();
            if ("android.intent.action.SCREEN_ON".equals(this.lastAction)) {
                return;
            }

            // When the screen turns off with the popup showing, currentRouteIndex is saved under
            // "route_current_index_pop" and the popup is dismissed. Otherwise the value 4 is
            // stored under the same key.
            if ("android.intent.action.SCREEN_OFF".equals(this.lastAction)) {
                if (MapRouteActivity.this.popupWindow != null && MapRouteActivity.this.popupWindow.isShowing()) {
                    ShareStoreHelper.putString(context, "route_current_index_pop", String.valueOf(MapRouteActivity.this.currentRouteIndex));
                    MapRouteActivity.this.popupWindow.dismiss();

                } else {
                    ShareStoreHelper.putString(context, "route_current_index_pop", String.valueOf(4));
                }
            } else {
                if ("android.intent.action.USER_PRESENT".equals(this.lastAction)) {
                    return;
                }

            }
        }
    }

    /**
     * Builds a one-line description of a failed search: the error code, whether the result was
     * null, and the start and end of the last single-route search, each written as longitude then
     * latitude.
     */
    private void logRouteError(int errorCode, RouteResult routeResult) {
        StringBuffer logBuffer = new StringBuffer("drawRoute exception");
        logBuffer.append(" errorCode:").append(errorCode);
        logBuffer.append(";result is null:").append(routeResult == null);
        logBuffer.append(",startLatLng:").append(this.startLng).append(",").append(this.startLat);
        logBuffer.append(";endLatLng:").append(this.endLng).append(",").append(this.endLat);

    }
}
