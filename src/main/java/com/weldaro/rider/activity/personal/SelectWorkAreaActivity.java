/*
 * Lets a rider pick a working area on an AMap map. The map centre is the area's centre, and a
 * radius in kilometres, stepped by plus and minus buttons, is drawn as a CircleView overlay sized
 * from a pixels-per-metre scale. Settings arrive as intent extras; when the map loads, the camera
 * moves to the stored area or the current location, and each finished camera move inside the
 * allowed zoom range recomputes the scale, the visible bounds and the circle, then schedules a
 * debounced request whose hot-area points are drawn as a heat map. Submitting, after a confirm
 * dialog, sends a go-to-work request or a set-area request depending on isModify; a city-change
 * request can run in between, and success finishes with RESULT_OK. Running-state broadcasts mark
 * the page as open from onCreate and onNewIntent and closed from onDestroy.
 */
package com.weldaro.rider.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.WeightedLatLng;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDiaog;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.HotArea;
import com.weldaro.rider.model.HotAreaList;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.CircleView;
import com.weldaro.rider.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;

public class SelectWorkAreaActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapLoadedListener {

    /**
     * Seven semi-transparent colours (alpha 170 of 255), from cool to warm; each pairs with the
     * entry at the same index in heatPositions to form the heat map gradient.
     */
    private static final int[] heatColors = {Color.argb(170, 190, 190, 240), Color.argb(170, 170, 230, 240), Color.argb(170, 150, 230, 130),
            Color.argb(170, 220, 240, 140), Color.argb(170, 254, 217, 92), Color.argb(170, 250, 160, 90), Color.argb(170, 250, 102, 100)};
    /**
     * Gradient stops in ascending order from 0.1 to 1.0; this array must keep the same length as
     * heatColors.
     */
    private static final float[] heatPositions = {0.1f, 0.2f, 0.4f, 0.6f, 0.8f, 0.9f, 1.0f};
    private static final Gradient heatGradient = new Gradient(heatColors, heatPositions);

    /**
     * Zoom limits enforced in onCameraChangeFinish: a finished move outside 13.5 to 15.5 is
     * snapped to the nearer limit instead of refreshing hot areas.
     */
    private static final float maxZoomLevel = 15.5f;
    private static final float minZoomLevel = 13.5f;

    private String jumpFrom;
    private String pageTitle;

    private AMap aMap;
    private MapView mapView;

    private View actionBarView;
    private TextView titleView;
    private TextView tipView;
    private ImageView locationImage;
    private View addRadiusLayout;
    private ImageView addRadiusImage;
    private TextView radiusText;
    private View reduceRadiusLayout;
    private ImageView reduceRadiusImage;
    private TextView submitView;
    private CircleView circleView;
    private TextView shopButton;

    /**
     * Current camera zoom. It starts at 15, is replaced by the zoom_level extra and then by each
     * finished camera move, and is used for camera moves and the pixel scale.
     */
    private float zoomLevel = 15;
    private int visibleNorthWestLat;
    /**
     * Screen pixels per metre at the current zoom, set by updatePixelScale; while it is 0,
     * updateCircle computes a circle radius of 0.
     */
    private float pixelPerMeter;
    /**
     * Map centre chosen by the rider. It is null until the first camera move or moveTo call, and
     * the submit, set-area and shop-list paths do nothing with a null centre.
     */
    private LatLng targetLocation;

    private boolean isModify;
    /**
     * Radius from the intent before the default replaces a zero; handleSetArea compares the
     * submitted radius against it.
     */
    private double originalRadius;
    private double defaultRadius;
    private double minRadius;
    private double maxRadius;
    private int hasWorkArea;
    private double radiusStep;
    private double radius;
    /**
     * Centre of the stored area in micro-degrees (degrees times 1E6); 0 is treated as no stored
     * area by onMapLoaded and initViews.
     */
    private int selectedLat;
    private int selectedLng;
    /**
     * Read from the intent and written back in onSaveInstanceState.
     */
    private int circleLeftLat;
    private int circleLeftLng;
    private int circleRightLat;
    private int circleRightLng;

    /**
     * Corners of the visible map region in micro-degrees, filled by updateVisibleBounds, checked
     * by isVisibleBoundsValid and sent with the hot-area request.
     */
    private int visibleNorthEastLat, visibleNorthEastLng, visibleSouthWestLat, visibleSouthWestLng, visibleSouthEastLat, visibleSouthEastLng, visibleWestLng;

    private View backView;
    private String userName;

    /**
     * One executor per server call; each builds its request in excute and handles success and
     * failure in its own callbacks.
     */
    private RpcExcutor<GotoWorkResult> goToWorkExecutor;
    private RpcExcutor<SuccessResult> setAreaExecutor;
    private RpcExcutor<SuccessResult> changeCityExecutor;
    private RpcExcutor<HotAreaList> hotAreaExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initViews because the views use the radius, its limits, isModify
        // and the stored centre.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_select_work_area);
        Intent intent = getIntent();
        if (intent != null) {
            jumpFrom = intent.getStringExtra("jump_from");
            hasWorkArea = intent.getIntExtra("has_work_area", 0);
            zoomLevel = intent.getFloatExtra("zoom_level", 15.0f);
            pageTitle = intent.getStringExtra("page_title");
            defaultRadius = intent.getDoubleExtra("DEFAULT_RADIUS", 0);
            minRadius = intent.getDoubleExtra("MIN_RADIUS", 0);
            maxRadius = intent.getDoubleExtra("MAX_RADIUS", 0);
            radiusStep = intent.getDoubleExtra("RADIUS_STEP", 0);
            selectedLat = intent.getIntExtra("SELECTED_WORK_AREA_LAT", 0);
            selectedLng = intent.getIntExtra("SELECTED_WORK_AREA_LNG", 0);
            circleLeftLat = intent.getIntExtra("circle_left_lat", 0);
            circleLeftLng = intent.getIntExtra("circle_left_lng", 0);
            circleRightLat = intent.getIntExtra("circle_right_lat", 0);
            circleRightLng = intent.getIntExtra("circle_right_lng", 0);
            radius = intent.getDoubleExtra("SELECTED_WORK_AREA_RADIUS", 0);
            // Captured before the default below replaces a zero radius, so originalRadius keeps
            // the 0.
            originalRadius = radius;
            isModify = intent.getBooleanExtra("IS_MODIFY_WORKING_AREA", false);
            if (radius == 0) {
                radius= defaultRadius ;
            }
            // A radius saved in onSaveInstanceState wins over the intent value, keeping steps the
            // rider made before the activity was recreated.
            if (savedInstanceState != null) {
                radius = savedInstanceState.getDouble("SELECTED_WORK_AREA_RADIUS", radius);
            }
            userName = intent.hasExtra("userName") ? intent.getStringExtra("userName") : "";
            // Executors must exist before hotAreaExecutor.start below.
            initExecutors();
            initViews(savedInstanceState);

            AppUtil.sendRunningReceiver(this, "select_working_area_page_running", "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", true);
            // The visible bounds fields are still 0 here, so isVisibleBoundsValid fails and excute
            // returns null; hot areas appear only after a camera move refreshes the bounds.
            hotAreaExecutor.start();
        }
    }


    private void initViews(Bundle savedInstanceState) {
        actionBarView = findViewById(R.id.action_bar);
        circleView = (CircleView) findViewById(R.id.dwd_circle_view);
        mapView = (MapView) findViewById(R.id.dwd_select_map);
        titleView = (TextView) findViewById(R.id.dwd_service_area_title);
        tipView = (TextView) findViewById(R.id.dwd_working_area_tip);
        final View heatMapTip = findViewById(R.id.dwd_heat_map_tip_layout);

        // MapView needs onCreate with the saved state before getMap; onResume, onPause,
        // onSaveInstanceState and onDestroy forward the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        // Pinch zoom is off, so the zoom changes only through the zoom_in and zoom_out buttons and
        // programmatic camera moves.
        uiSettings.setZoomGesturesEnabled(false);

        locationImage = (ImageView) findViewById(R.id.location_image);
        locationImage.setOnClickListener(this);

        reduceRadiusImage = (ImageView) findViewById(R.id.dwd_reduce_radius_view);

        addRadiusImage = (ImageView) findViewById(R.id.dwd_add_radius_view);

        radiusText = (TextView) findViewById(R.id.dwd_radius_view);

        shopButton = (TextView) findViewById(R.id.block_shop);
        shopButton.setOnClickListener(this);
        addRadiusLayout = findViewById(R.id.dwd_add_readius_layout);
        addRadiusLayout.setOnClickListener(this);
        reduceRadiusLayout = findViewById(R.id.dwd_reduce_readius_layout);
        reduceRadiusLayout.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.dwd_submit_select_view);

        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }

        tipView.setVisibility(View.VISIBLE);
        // hasWorkArea values other than 0 and 1 leave the tip visible with the text from the
        // layout.
        if (hasWorkArea == 0) {
            tipView.setText(getString(R.string.dwd_not_has_work_area_tip));
        } else if (hasWorkArea == 1) {
            tipView.setText(getString(R.string.dwd_hasworkarea_tip));
        }

        // The heat map tip is shown only for this one jump_from value.
        if (!TextUtils.isEmpty(jumpFrom) && jumpFrom.equals("modify_service_area_from_maps_fragment")) {
            heatMapTip.setVisibility(View.VISIBLE);
        }
        backView = findViewById(R.id.dwd_select_work_area_back_view);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(SelectWorkAreaActivity.this, "set_working_area_cancel");
                // Cancelling returns RESULT_CANCELED with no data intent.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // The modify wording needs both isModify and a non-zero stored centre; otherwise the
        // select wording is used.
        if (isModify && selectedLat != 0 && selectedLng != 0) {
            submitView.setText("\u786e\u8ba4\u4fee\u6539");
        } else {
            submitView.setText("\u786e\u8ba4\u9009\u62e9");
        }

        // Sets the starting enabled state of the step buttons; a radius already at a limit
        // disables that direction at once.
        if (radius >= maxRadius) {
            addRadiusImage.setEnabled(false);
        }
        if (radius <= minRadius) {
            reduceRadiusImage.setEnabled(false);
        }
        // Concatenating a double prints at least one decimal, e.g. 3.0 becomes "3.0KM".
        radiusText.setText(radius + "KM");
        findViewById(R.id.zoom_in).setOnClickListener(this);
        findViewById(R.id.zoom_out).setOnClickListener(this);

    }

    private void initExecutors() {
        goToWorkExecutor = new RpcExcutor<GotoWorkResult>(this, 0) {
            @Override
            public void onRpcFinish(GotoWorkResult backData, Object[] params) {
                handleGotoWork(backData, params);
            }

            @Override
            public Call<GotoWorkResult> excute(Object... params) {
                // Go-to-work request: sends the rider's current position as stored in the
                // application together with the chosen centre.
                String city = DwdRiderApplication.getInstance().getCityId((Context) SelectWorkAreaActivity.this);
                String district = DwdRiderApplication.getInstance().getRiderId((Context) SelectWorkAreaActivity.this);
                String okhttpToken = DwdRiderApplication.getInstance().getToken();
                // Without a chosen centre, no request is built and null is returned.
                if (targetLocation == null) {
                    return null;
                }
                // The int cast truncates toward zero, e.g. 31.2304567 times 1E6 is 31230456.7 and
                // is sent as 31230456.
                return rpcApi.selectWorkArea(district, city, DwdRiderApplication.currentLat, DwdRiderApplication.currentLng,
                        (int) (targetLocation.latitude * 1E6), (int) (targetLocation.longitude * 1E6),
                        radius, okhttpToken);
            }

            public void handleGotoWork(GotoWorkResult backData, Object[] params) {
                // On success, the banned flag and message are cleared, then RESULT_OK is returned
                // with refresh set to true.
                DwdRiderApplication.getInstance().setAccountBanned(false);
                DwdRiderApplication.getInstance().setBannedMessage("");
                Intent intent = new Intent();
                intent.putExtra("refresh", true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onRpcException(int errorCode, String message, String errorReason, Object... params) {
                // 9002: the rider's account is banned
                if(errorCode == 9002) {
                    toast(getString(R.string.dwd_account_banned), Toast.LENGTH_LONG);
                    DwdRiderApplication.getInstance().setAccountBanned(true);
                    DwdRiderApplication.getInstance().setBannedMessage(message) ;
                } else {
                    toast(message, Toast.LENGTH_SHORT);
                }
            }
        };
        setAreaExecutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult backData, Object[] params) {
                handleSetArea(backData, params);
            }

            @Override
            public Call<SuccessResult> excute(Object[] params) {
                // Set-area request used when modifying: it sends the city name and
                // DwdRiderApplication.lat and lng, where go-to-work sends currentLat and
                // currentLng.
                String city = DwdRiderApplication.getInstance().getCityId();
                String user = DwdRiderApplication.getInstance().getRiderId();
                String okhttpToken = DwdRiderApplication.getInstance().getToken();
                if (targetLocation == null) {
                    return null;
                }
                return rpcApi.setWorkingArea(user, city, (int) (targetLocation.latitude * 1E6),
                        (int) (targetLocation.longitude * 1E6), radius, DwdRiderApplication.getInstance().getCityName(),
                        DwdRiderApplication.lat, DwdRiderApplication.lng);
            }

            public void handleSetArea(SuccessResult backData, Object[] params) {
                boolean reRequest = true;
                // Compares integer micro-degrees with the truncated values just sent. reRequest is
                // false only when the centre and the radius are both unchanged. originalRadius
                // holds the radius from the intent before any default was applied, so an area
                // opened with radius 0 always counts as changed.
                if (selectedLat == (int) (targetLocation.latitude * 1E6) && selectedLng == (int) (targetLocation.longitude * 1E6) && originalRadius == radius) {
                    reRequest = false;
                }
                // The broadcast carries reRequest as its flag, so receivers can tell an unchanged
                // area from a changed one.
                AppUtil.sendRunningReceiver(SelectWorkAreaActivity.this, "service_area_changed", "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", reRequest);
                toast(backData.successText, Toast.LENGTH_SHORT);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onRpcException(int errorCode, String message, String errorReason, Object... params) {
                // 9009: the selected area lies in another city, offer to change the city first
                if (errorCode == 9009) {
                    // The change-city button runs changeCityExecutor, whose success dismisses this
                    // dialog and starts setAreaExecutor again with the current centre and radius.
                    CustomDiaog.showBlockingMessageDialog(SelectWorkAreaActivity.this, message, getString(R.string.dwd_change_city), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCityExecutor.start();

                        }
                    }, getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDiaog.dismissDialog();
                        }
                    }, 0, 0);
                } else if (errorCode == 9001) {
                    // Code 9001 shows the server message in an alert with one acknowledge button
                    // and no second button.
                    customAlert(message, getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    }, null, null, false);
                } else {
                    toast(message, Toast.LENGTH_SHORT);
                }

            }

        };

        changeCityExecutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public void onRpcFinish(SuccessResult backData, Object[] params) {
                handleChangeCity(backData, params);
            }

            @Override
            public Call<SuccessResult> excute(Object[] params) {
                // Sends only the city id and rider id.
                return rpcApi.changeCity(DwdRiderApplication.getInstance().getCityId((Context) SelectWorkAreaActivity.this),
                        DwdRiderApplication.getInstance().getRiderId((Context) SelectWorkAreaActivity.this));
            }

            public void handleChangeCity(SuccessResult backData, Object[] params) {
                // Chains into the set-area call, so a successful city change resubmits the area.
                CustomDiaog.dismissDialog();
                setAreaExecutor.start();
            }

            @Override
            public void onRpcException(int errorCode, String message, String errorReason, Object... params) {
                toast(message, Toast.LENGTH_SHORT);
            }
        };

        hotAreaExecutor = new RpcExcutor<HotAreaList>(this) {
            @Override
            public void onRpcFinish(HotAreaList backData, Object[] params) {
                handleHotAreas(backData, params);
            }

            @Override
            public Call<HotAreaList> excute(Object[] params) {
                // Skips the request while the bounds are unset or the visible region is too large;
                // see isVisibleBoundsValid.
                if (!isVisibleBoundsValid()) {
                    return null;
                }
                // The argument order is north-west latitude, west longitude, then the north-east,
                // south-west and south-east corners, then the application's lat and lng and a
                // trailing 0.
                return rpcApi.getHotAreas(DwdRiderApplication.getInstance().getCityId((Context) SelectWorkAreaActivity.this),
                        DwdRiderApplication.getInstance().getRiderId((Context) SelectWorkAreaActivity.this), visibleNorthWestLat, visibleWestLng, visibleNorthEastLat, visibleNorthEastLng,
                        visibleSouthWestLat, visibleSouthWestLng, visibleSouthEastLat, visibleSouthEastLng,
                        DwdRiderApplication.lat, DwdRiderApplication.lng, 0);
            }

            public void handleHotAreas(HotAreaList backData, Object[] params) {
                // The base handler runs before the heat map is drawn.
                super.onRpcFinish(backData, params);
                try {
                    showHotAreas(backData);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRpcException(int errorCode, String message, String errorReason, Object... params) {

            }
        };
    }

    /**
     * Turns each hot area into a weighted point, with pressure divided by 10 as its weight
     * (pressure 35 gives 3.5), and draws them through a HeatmapTileProvider with radius 50 and the
     * shared gradient. A null list or an empty list leaves the map untouched.
     */
    private void showHotAreas(HotAreaList hotAreaList) {
        if (hotAreaList == null) {
            return;
        }
        LinkedList<HotArea> areaList = hotAreaList.areas;
        HeatmapTileProvider mProvider;
        TileOverlayOptions mOverlayOptions;
        if (areaList != null && areaList.size() > 0) {
            List<WeightedLatLng> points = new LinkedList<WeightedLatLng>();
            for (int i = 0; i < areaList.size(); i++) {
                HotArea hotArea = areaList.get(i);
                if (hotArea == null) {
                    return;
                }
                points.add(new WeightedLatLng(new LatLng(hotArea.lat, hotArea.lng), (hotArea.pressure) / 10.0));
            }
            HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
            builder.radius(50).gradient(heatGradient).transparency(1.0);
            mProvider = builder.weightedData(points).build();
            mOverlayOptions = new TileOverlayOptions().tileProvider(mProvider);
            // clear removes every overlay and marker, including the previous heat layer and the
            // location marker, which is why the location marker is added again below.
            aMap.clear();
            aMap.addTileOverlay(mOverlayOptions);
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.anchor(0.5f, 0.5f);
            // currentLat and currentLng are divided by 1E6 to turn micro-degrees back into
            // degrees.
            markerOption.position(new LatLng(DwdRiderApplication.currentLat / 1E6, DwdRiderApplication.currentLng / 1E6));
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dwd_my_location_icon)));
            aMap.addMarker(markerOption);
        }
    }

    /**
     * Intermediate camera positions are ignored; all work happens in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Sends the running flag again when the existing instance is reused with a new intent.
        AppUtil.sendRunningReceiver(this, "select_working_area_page_running", "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", true);
    }

    /**
     * Time of the last in-range camera change, used to debounce hot-area requests.
     */
    private long lastCameraChangeTime;
    private Handler handler = new Handler();

    /**
     * Runs the hot-area request with whatever bounds are stored when it fires.
     */
    private Runnable refreshHotAreasTask = new Runnable() {
        @Override
        public void run() {
            hotAreaExecutor.start();
        }
    };

    /**
     * Handles the end of every camera move: stores the zoom and centre, snaps the zoom back into
     * the allowed range, or else refreshes the scale, bounds and circle and schedules a hot-area
     * request one second later.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        LogUtils.d("onCameraChangeFinish");
        zoomLevel = position.zoom;
        LogUtils.d("zoomLevel:" + zoomLevel);
        if (position != null && position.target != null) {
            // Every finished move updates targetLocation, including a move that the clamp below
            // then changes.
            targetLocation = position.target;
            // Example: a move ending at zoom 16 is moved to 15.5 and zoomLevel is set to 15.5;
            // this branch schedules no request.
            if (zoomLevel > maxZoomLevel) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(maxZoomLevel));
                zoomLevel = maxZoomLevel;
                LogUtils.d("\u5927\u4e8e\u6700\u5927\u7f29\u653e\u7ea7\u522b");
            } else if (zoomLevel < minZoomLevel) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(minZoomLevel));
                zoomLevel = minZoomLevel;
                LogUtils.d("\u5c0f\u4e8e\u6700\u5c0f\u7f29\u653e\u7ea7\u522b");
            } else {
                LogUtils.d("\u8bf7\u6c42\u70ed\u529b\u56fe");
                // Order matters: updateCircle reads pixelPerMeter set here, and the delayed
                // request reads the bounds set next.
                updatePixelScale();
                updateVisibleBounds();
                updateCircle();
                // debounce: camera changes within one second only trigger a single hot area request
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - lastCameraChangeTime < 1000) {
                    handler.removeCallbacks(refreshHotAreasTask);
                }
                // Example: a change at 0 ms posts the task for 1000 ms; a change at 400 ms removes
                // it and posts it for 1400 ms, so only one request runs.
                lastCameraChangeTime = now;
                handler.postDelayed(refreshHotAreasTask, 1000);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Saves the map state and these values; onCreate reads back only SELECTED_WORK_AREA_RADIUS and
     * takes the others from the intent again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        outState.putBoolean("IS_MODIFY_WORKING_AREA", isModify);
        outState.putDouble("DEFAULT_RADIUS", defaultRadius);
        outState.putDouble("MIN_RADIUS", minRadius);
        outState.putDouble("MAX_RADIUS", maxRadius);
        outState.putDouble("RADIUS_STEP", radiusStep);
        outState.putInt("SELECTED_WORK_AREA_LAT", selectedLat);
        outState.putInt("SELECTED_WORK_AREA_LNG", selectedLng);
        outState.putDouble("SELECTED_WORK_AREA_RADIUS", radius);
        outState.putString("userName", userName);
        outState.putInt("circle_left_lat", circleLeftLat);
        outState.putInt("circle_left_lng", circleLeftLng);
        outState.putInt("circle_right_lat", circleRightLat);
        outState.putInt("circle_right_lng", circleRightLng);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending refresh first keeps a queued hot-area request from starting once
        // the activity is being destroyed.
        handler.removeCallbacks(refreshHotAreasTask);
        super.onDestroy();
        mapView.onDestroy();
        // Paired with the true broadcasts in onCreate and onNewIntent.
        AppUtil.sendRunningReceiver(this, "select_working_area_page_running", "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", false);
    }

    /**
     * Falls back to the current location when either stored coordinate is 0 or equals the matching
     * current coordinate; a stored latitude equal to currentLat alone is enough. Otherwise the
     * camera centres on the stored area.
     */
    @Override
    public void onMapLoaded() {
        if ( selectedLat == 0 || selectedLat == DwdRiderApplication.currentLat || selectedLng == 0 || selectedLng == DwdRiderApplication.currentLng) {
            moveToLocation();
        } else {
            moveToSelectedArea();
        }
    }


    /**
     * Takes the map bounds around the current location at zoomLevel, measures the northern edge
     * from the north-east corner to the point with its latitude and the south-west longitude, and
     * divides the screen width by that length. Example: 1080 px over 2160 m gives 0.5 px per
     * metre.
     */
    private void updatePixelScale() {
        if (aMap != null) {
            LatLng location = new LatLng(DwdRiderApplication.currentLat / 1E6, DwdRiderApplication.currentLng / 1E6);
            LatLngBounds latLngBounds = aMap.getProjection().getMapBounds(location, zoomLevel);
            LatLng northeast = latLngBounds.northeast;
            LatLng southwest = latLngBounds.southwest;
            float distance = AMapUtils.calculateLineDistance(northeast, new LatLng(northeast.latitude, southwest.longitude));
            pixelPerMeter = DwdRiderApplication.screenWidth / (1.0f * distance);
            LogUtils.d("distance:" + distance + "---pixelPerMeter:" + pixelPerMeter);
        }
    }

    @Override
    public void onClick(View view) {
        // One dispatcher for the listeners set in initViews; the back view has its own listener.
        switch (view.getId()) {
            case R.id.block_shop:
                openShopList();
                break;
            case R.id.location_image:
                moveToLocation();
                break;
            case R.id.dwd_reduce_readius_layout:
                MobclickAgent.onEvent(this, "set_working_area_reduce_radius");
                decreaseRadius();
                break;
            case R.id.dwd_add_readius_layout:
                MobclickAgent.onEvent(this, "set_working_area_enlarge_radius");
                increaseRadius();
                break;
            case R.id.zoom_in:
                // The zoom buttons animate over one second and redraw the circle when the
                // animation finishes.
                animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.zoom_out:
                animateCamera(CameraUpdateFactory.zoomOut());
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Centres the circle horizontally and vertically midway between the bottom of the action
        // bar and the screen bottom, e.g. height 1920 and bar 144 give y = 1032.
        android.util.DisplayMetrics d = getResources().getDisplayMetrics();
        circleView.setCenterX(d.widthPixels / 2);
        circleView.setCenterY((d.heightPixels + actionBarView.getHeight()) / 2);
    }

    private void animateCamera(CameraUpdate update) {
        // One-second camera animation that redraws the circle when it finishes; a cancelled
        // animation does nothing.
        aMap.animateCamera(update, 1000, new AMap.CancelableCallback() {

            @Override
            public void onFinish() {
                LogUtils.d("animateCamera.finish");
                updateCircle();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Converts the radius in kilometres to metres and then to pixels, e.g. 3 km at 0.5 px per
     * metre is 1500 px. The centre radius divides radius times 50 by the map's metres per pixel,
     * e.g. 3 times 50 over 2 gives 75 px. postInvalidate lets the redraw be requested from any
     * thread.
     */
    public void updateCircle() {
        int radiusPx = (int) (radius * 1000 * pixelPerMeter);
        circleView.setRadius(radiusPx);
        int centerRadiusPx = (int) (radius * 50 / aMap.getScalePerPixel());
        circleView.setCenterRadius(centerRadiusPx);
        circleView.postInvalidate();
    }

    /**
     * Centres on the rider's current position at the current zoom, adds a location marker there
     * and redraws the circle once the animation ends.
     */
    private void moveToLocation() {
        targetLocation = new LatLng(DwdRiderApplication.currentLat / 1E6, DwdRiderApplication.currentLng / 1E6);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(targetLocation, zoomLevel);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(targetLocation);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dwd_my_location_icon)));
        aMap.addMarker(markerOption);
        aMap.animateCamera(update, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                updateCircle();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Centres on the stored area, while the marker below still shows the rider's current position,
     * not the area centre.
     */
    private void moveToSelectedArea() {
        targetLocation = new LatLng(selectedLat / 1E6, selectedLng / 1E6);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(targetLocation, zoomLevel);
        aMap.animateCamera(update, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                updateCircle();
            }

            @Override
            public void onCancel() {
            }
        });

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.anchor(0.5f, 0.5f);
        markerOption.position(new LatLng(DwdRiderApplication.currentLat / 1E6, DwdRiderApplication.currentLng / 1E6));
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dwd_my_location_icon)));
        aMap.addMarker(markerOption);
    }

    /**
     * A rider status of "5" gets a single-button alert and nothing is sent. Otherwise a confirm
     * dialog whose subtitle depends on isModify; confirming starts the set-area request when
     * modifying and the go-to-work request otherwise.
     */
    public void submitSelectArea(View v) {
        MobclickAgent.onEvent(this, "set_working_area_confirm_submit");
        if ("5".equals(DwdRiderApplication.getInstance().getRiderStatus())) {
            customAlert(getString(R.string.dwd_modify_serve_range_forbidded), getString(R.string.i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, null, null, false);
        } else {
            String subtitle = isModify ? getString(R.string.dwd_submit_modify_select_work_area_tips) : getString(R.string.dwd_submit_select_work_area_tips);
            customAlert(getString(R.string.dwd_setting_accept_district_text), subtitle, getString(R.string.dwd_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    if (isModify) {
                        //modify
                        setAreaExecutor.start();
                    } else {
                        //goto work
                        goToWorkExecutor.start();
                    }
                }
            }, getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, false);
        }
    }

    /**
     * Enlarges the working radius by one step, up to the maximum.
     */
    private void increaseRadius() {
        // Already at the maximum: shows a toast, forces the add button into its disabled look and
        // leaves the radius unchanged.
        if (radius >= maxRadius) {
            toast(getResources().getString(R.string.mapdistance_max, "" + maxRadius));
            addRadiusImage.setEnabled(false);
            addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_disable);
        } else {
            // Rounding to one decimal after each step stops binary error from building up, e.g.
            // 2.5 plus 0.5 stays 3.0 and 0.1 plus 0.2 becomes 0.3.
            radius += radiusStep;
            radius = roundRadius(radius);

            // Reaching the maximum disables adding; below it, reducing is enabled again once the
            // radius is above minRadius.
            if (radius >= maxRadius) {
                addRadiusImage.setEnabled(false);
                addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_disable);
            } else {
                if (radius > minRadius) {
                    reduceRadiusImage.setEnabled(true);
                    addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_enable);
                    reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_enable);
                }
            }
            radiusText.setText(radius + "KM");
            updateCircle();
        }
    }

    /**
     * Reduces the working radius by one step, down to the minimum.
     */
    private void decreaseRadius() {
        // Already at the minimum: shows a toast, forces the reduce button into its disabled look
        // and leaves the radius unchanged.
        if (radius <= minRadius) {
            toast(getResources().getString(R.string.mapdistance_min, "" + minRadius));
            reduceRadiusImage.setEnabled(false);
            reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_disable);

        } else {
            // Same one-decimal rounding as increaseRadius, e.g. 3.0 minus 0.5 gives 2.5.
            radius -= radiusStep;
            radius = roundRadius(radius);

            // Reaching the minimum disables reducing; above it, adding is enabled again while the
            // radius is below maxRadius.
            if (radius <= minRadius) {
                reduceRadiusImage.setEnabled(false);
                reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_disable);
            } else {
                if (radius < maxRadius) {
                    addRadiusImage.setEnabled(true);
                    addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_enable);
                    reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_enable);
                }
            }
            radiusText.setText(radius + "KM");
            updateCircle();
        }
    }

    /**
     * Formats with pattern "0.0" and US symbols so the decimal separator is a dot that parseDouble
     * accepts in any device locale. DecimalFormat rounds half-even by default, so 2.25 becomes
     * "2.2" and 0.30000000000000004 becomes "0.3".
     */
    private double roundRadius(Double radius) {
        DecimalFormat   df  =new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        String numberStr = df.format(radius);
        return Double.valueOf(Double.parseDouble(numberStr));
    }

    public void openShopList() {
        // Does nothing until a centre exists; the centre is passed in truncated micro-degrees and
        // the radius in kilometres.
        if (targetLocation != null) {
            MobclickAgent.onEvent(this, "show_my_shop_list");
            Intent intent = new Intent(SelectWorkAreaActivity.this, ShopListActivity_.class);
            intent.putExtra("SELECTED_WORK_AREA_LAT", (int) (targetLocation.latitude * 1E6));
            intent.putExtra("SELECTED_WORK_AREA_LNG", (int) (targetLocation.longitude * 1E6));
            intent.putExtra(Constant.TARGET_RADIUS, radius);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK for request code 10025 resubmits the set-area request with the current centre
        // and radius.
        if (resultCode == RESULT_OK && requestCode == 10025 && setAreaExecutor != null) {
            setAreaExecutor.start();
        }
    }

    /**
     * Expands the two corners of the visible bounds into four: north-west takes the north-east
     * latitude and the south-west longitude, south-east takes the south-west latitude and the
     * north-east longitude, all truncated to micro-degrees. Null bounds leave the previous values.
     */
    private void updateVisibleBounds() {
        if (aMap != null) {
            VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();

            LatLngBounds latLngBounds = visibleRegion.latLngBounds;
            if (latLngBounds != null) {
                LatLng northeast = latLngBounds.northeast;
                LatLng southwest = latLngBounds.southwest;

                visibleNorthWestLat = (int) (northeast.latitude * 1E6);
                visibleWestLng = (int) (southwest.longitude * 1E6);

                visibleNorthEastLat = (int) (northeast.latitude * 1E6);
                visibleNorthEastLng = (int) (northeast.longitude * 1E6);

                visibleSouthWestLat = (int) (southwest.latitude * 1E6);
                visibleSouthWestLng = (int) (southwest.longitude * 1E6);

                visibleSouthEastLat = (int) (southwest.latitude * 1E6);
                visibleSouthEastLng = (int) (northeast.longitude * 1E6);
            }
        }
    }

    /**
     * True only when all eight stored values are positive and the region is under 10 km wide along
     * its northern edge and under 15 km tall along its western edge. Example: 8 km by 12 km
     * passes, while a region 12 km wide fails and no request is sent; the initial zeros also fail.
     */
    private boolean isVisibleBoundsValid() {
        boolean result = false;
        if (!(visibleNorthWestLat <= 0 || visibleWestLng <= 0 || visibleNorthEastLat <= 0 || visibleNorthEastLng <= 0
                || visibleSouthWestLat <= 0 || visibleSouthWestLng <= 0 || visibleSouthEastLat <= 0 || visibleSouthEastLng <= 0)) {
            float visibleBoundsWidth = AMapUtils.calculateLineDistance(new LatLng(visibleNorthWestLat / 1E6, visibleWestLng / 1E6),
                    new LatLng(visibleNorthEastLat / 1E6, visibleNorthEastLng / 1E6));
            float visibleBoundsHeight = AMapUtils.calculateLineDistance(new LatLng(visibleNorthWestLat / 1E6, visibleWestLng / 1E6),
                    new LatLng(visibleSouthWestLat / 1E6, visibleSouthWestLng / 1E6));
            LogUtils.d("visibleBoundsWidth:" + visibleBoundsWidth);
            if (visibleBoundsWidth < 10 * 1E3 && visibleBoundsHeight < 15 * 1E3) {
                result = true;
            }
        }
        return result;
    }

}
