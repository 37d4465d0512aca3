/*
 * Shows a heat map of order demand around the rider and lets the rider choose or change a circular
 * working area on it. Each camera stop records the visible corners and, after a one-second
 * debounce, fetches hot areas for the selected mode. The map is then cleared and redrawn with the
 * heat overlay, the working-area circle, warning markers and the location marker. The working area
 * comes from a server call made on create and after each save. Selection mode shows a fixed
 * on-screen circle whose radius follows the chosen kilometre value and submits it through one of
 * two server calls. Location and compass loops run on the main handler between resume and pause.
 */
package com.weldaro.rider.activity.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.maps.model.WeightedLatLng;
import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_ui.dialog.DialogHelper;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.MarqueeTextView;
import com.weldaro.phone.android.mobilesdk.common_util.AppUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.personal.ShopListActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.DialogEvent;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.HeatMapEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.StartWorkResolver;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.model.Constant;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.HotArea;
import com.weldaro.rider.model.HotAreaList;
import com.weldaro.rider.model.PredictHotAreaLogModel;
import com.weldaro.rider.model.SearchPoiItem;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WarningModal;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.model.request.rider_info.HotAreaParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.CircleView;
import com.weldaro.rider.util.DMapUtil;
import com.weldaro.rider.util.LogOut;
import com.weldaro.rider.widget.FloatLayerUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class HeatMapActivity extends BaseDaggerActivity implements View.OnClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    /**
     * Main-thread handler that runs every repeating and delayed task here: location refresh,
     * compass rotation, debounced hot-area refresh and the delayed working-area reload.
     */
    private Handler handler = new Handler();

    // Gradient colors
    private static final int[] ALT_HEATMAP_GRADIENT_COLORS = {
            Color.argb(170, 190, 190, 240),
            Color.argb(170, 170, 230, 240),
            Color.argb(170, 150, 230, 130),
            Color.argb(170, 220, 240, 140),
            Color.argb(170, 254, 217, 92),
            Color.argb(170, 250, 160, 90),
            Color.argb(170, 250, 102, 100)
    };

    /**
     * Same hues as the first gradient, but the three weakest stops have alpha 60, 100 and 140
     * instead of 170, so low-intensity cells look fainter in predicted mode.
     */
    private static final int[] ALT_HEATMAP_GRADIENT_COLORS2 = {
            Color.argb(60, 170, 230, 240),
            Color.argb(100, 170, 230, 240),
            Color.argb(140, 150, 230, 130),
            Color.argb(170, 220, 240, 140),
            Color.argb(170, 254, 217, 92),
            Color.argb(170, 250, 160, 90),
            Color.argb(170, 250, 102, 100)
    };

    /**
     * Intensity fractions, shared by both gradients, at which each colour of the matching array
     * starts. 0.1 takes the first colour and 1.0 the last, so index i of a colour array pairs with
     * index i here.
     */
    private static final float[] ALT_HEATMAP_GRADIENT_START_POINTS = {
            0.1f, 0.2f, 0.4f, 0.6f, 0.8f, 0.9f, 1.0f
    };

    private static final Gradient ALT_HEATMAP_GRADIENT = new Gradient(ALT_HEATMAP_GRADIENT_COLORS,
            ALT_HEATMAP_GRADIENT_START_POINTS);

    private static final Gradient ALT_HEATMAP_GRADIENT2 = new Gradient(ALT_HEATMAP_GRADIENT_COLORS2,
            ALT_HEATMAP_GRADIENT_START_POINTS);

    /**
     * Zoom bounds enforced in onCameraChangeFinish. They are static and mutable: a fitted
     * working-area zoom outside 14 to 15.5 widens them, and the change lasts for the process, not
     * just this screen.
     */
    private static float MAX_ZOOM_LEVEL = 15.5f;
    private static float MIN_ZOOM_LEVEL = 14f;
    /**
     * True between onCameraChange and onCameraChangeFinish. drawHotArea skips redrawing while it
     * is set, so a response arriving mid-gesture does not clear the map.
     */
    private boolean isCameraChanging;
    private AMap aMap;
    /**
     * Set once the map reports it has loaded. onResume starts the location loop only when this is
     * true; before that, onMapLoaded starts it.
     */
    private boolean isMapLoaded;

    // 经纬度
    private int ltLat;
    /**
     * With ltLat and the six fields that follow, holds the four corners of the visible region in
     * degrees times 1,000,000, filled by getVisibleBounds. Top corners share the north latitude,
     * left corners the west longitude. Zero means not yet measured, and judgeRequestUseable then
     * blocks the hot-area request.
     */
    private int ltLng;
    private int rtLat;
    private int rtLng;
    private int lbLat;
    private int lbLng;
    private int rbLat;
    private int rbLng;

    /**
     * Only checked when the working-area result arrives, where it keeps a new hot-area request
     * from starting while one is already outstanding. Cleared by getHotAreas and set again by both
     * of its callbacks.
     */
    private boolean isHeatMapExcutorFinished = true;
    /**
     * Target of the last finished camera move. It is null until the first onCameraChangeFinish,
     * and selection, submission and shop blocking all use it as the chosen centre.
     */
    private LatLng currentCameraPosition;
    private Circle workingAreaCircle;
    MapView mMapView;
    private Marker locationMarker;

    /**
     * Current camera zoom, reused by location() and locationToPosition so that recentring keeps
     * the present zoom.
     */
    private float zoomLevel = 15f;

    private View setServiceAreaView;

    private View setAreaLayout;

    private View blockShopView;

    private TextView titleBarView;

    private TextView radiusView;

    /**
     * Radius bounds and step in kilometres, copied from the server's radius range in
     * selectWorkingArea and saved across recreation.
     */
    private double defaultRadius;

    private double minRadius;

    private double maxRadius;

    private double radiusStep;

    /**
     * Radius captured when selection starts. After a save it is compared with selectRadius to tell
     * whether the area changed.
     */
    private double oldRadius;

    private int hasWorkArea;

    private int type;// 0:实时 1：预测

    private ImageView realtimeImageView;

    private ImageView predictImageView;

    private View scanGridView;

    private MarqueeTextView predictTipView;

    /**
     * Radius in kilometres currently chosen in selection mode. It is stepped by addRadius and
     * reduceRadius and sent by the set-area and start-work calls.
     */
    private double selectRadius;

    private View addRadiusLayout;

    private View reduceRadiusLayout;

    private ImageView addRadiusView;

    private ImageView reduceRadiusView;

    private RpcExcutor getWorkingAreaExcutor;

    private WorkingAreaResult workingArea;

    private CircleView circleView;

    private TextView submitSelectView;

    /**
     * True while the rider is choosing an area. When the working-area result arrives with this
     * set, the result opens selection instead of redrawing the map.
     */
    private boolean isSelectWorkingArea;

    /**
     * False when there is no orientation sensor or sensor setup throws. The location marker then
     * uses a static icon and is never rotated.
     */
    private boolean isSensorEnabled = true;

    private RpcExcutor<GotoWorkResult> gotoWorkExcutor;

    private RpcExcutor<SuccessResult> setWorkingAreaExcutor;

    private RpcExcutor<SuccessResult> changeCityExcutor;

    private Sensor mOrientationSensor;
    private SensorManager mSensorManager;
    private LocationManager mLocationManager;
    private String mLocationProvider;

    /**
     * Period of the location-marker refresh loop, 5,000 ms by default. It is static and is also
     * restored from saved state.
     */
    private static long POST_DETAIL_TIME = 5 * 1000;

    /**
     * Set after zoomHeatMap fits the camera to the working area. The next finished camera move
     * then widens the zoom limits to that zoom instead of clamping it.
     */
    private boolean isGettingZoomLevel = false;

    /**
     * Retry limit for the working-area request. With 3, failures one to three retry and the fourth
     * does not.
     */
    private int MAX_REQUEST_COUNT = 3;
    private int requestRepeatCount = 0;

    /**
     * Builder preset with the real-time gradient. getTileProvider builds a new builder for each
     * draw.
     */
    HeatmapTileProvider.Builder heatMapBuilder = new HeatmapTileProvider.Builder()
            .radius(50) // set heat map radius
            .gradient(ALT_HEATMAP_GRADIENT) // set heat map gradient
            .transparency(1d);

    private View heatMapTipLayout;

    private MarqueeTextView workingAreaTip;

    private boolean isLongTimeSleep;
    private Marker locationLableMarker;

    /**
     * Screen pixels per metre at the current zoom, from getMapBounds. drawCircle uses it to turn
     * the radius in kilometres into pixels.
     */
    private float pixelPerMeter;

    /**
     * True when the screen was opened to modify an existing area. Submitting then calls the
     * set-area request instead of start-work, and the button and tip texts change to match.
     */
    private boolean isModify;

    /**
     * Popup drawn above the circle after an over-distance rejection. The next camera movement
     * destroys it.
     */
    private Marker popupMaker;
    /**
     * Last compass heading, already adjusted for map bearing, applied to the location marker.
     */
    private float lastAngle;
    private DialogHelper delayRequest;
    /**
     * Centre of the area as it stood when selection started, in degrees times 1,000,000. The save
     * callback compares it with the submitted centre.
     */
    private int selectedLng;
    private int selectedLat;
    private ArrayList<Marker> warningMarkers = new ArrayList<>();
    /**
     * Mirrors the last toggleSelectArea call. setHotAreaType reads it to keep the no-area tip
     * hidden during selection.
     */
    private boolean settingArea = false;
    private Animation bottomInAnimation;
    private Animation bottomOutAnimation;
    private Animation upwardAnimation;
    private Animation downwardAnimation;
    /**
     * Read from the "jump_action" extra. A value of 1 opens selection automatically once the map
     * loads, makes back close the screen, and finishes with RESULT_OK after a save.
     */
    private int jumpAction;

    private MyLocationStyle myLocationStyle;


    @Inject
    RiderInfoApiManager riderInfoApiManager;
    /**
     * Bearing of the last camera change, added to the compass reading so the marker keeps pointing
     * true north on a rotated map.
     */
    private float cameraBearing;

    /**
     * The order of steps matters here. Injection must come before any API manager use, and
     * MapView.onCreate must run before getMap. The executors must exist before the first
     * working-area fetch, and saved state is restored before that fetch so that a restored
     * selection flag reopens selection when the result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setContentView(R.layout.dwd_order_distribution_fragment);
        mMapView = (MapView) findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        getIntentData();
        initView();
        initRpcExcutor();
        initSensor();
        retoreInstanceState(savedInstanceState);
        // First working-area load. Its result centres the map, draws the area and triggers the
        // first hot-area fetch.
        getWorkingAreaExcutor.start();
        EventBus.getDefault().register(this);
        bottomInAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_trans_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_trans_out);
        downwardAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_trans_out_self);
        upwardAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_trans_in_self);
        downwardAnimation.setFillAfter(true);
        upwardAnimation.setFillAfter(true);
        // Scan sweep for a mode switch: moves the grid view from the top to 0.9 of the parent's
        // height over 1,000 ms. The repeat count of 1 gives two passes, about 2 s, before
        // onAnimationEnd loads the new hot areas.
        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(1);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanGridView.setVisibility(View.GONE);
                // The predicted-mode tip is shown only after the sweep, and the no-area tip is
                // hidden in that mode.
                if (type == 1){
                    predictTipView.setVisibility(View.VISIBLE);
                    workingAreaTip.setVisibility(View.GONE);
                }
                getHotAreas();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Broadcasts that this page is running. onDestroy sends the same key with false.
        AppUtil.sendRunningReceiver(HeatMapActivity.this, "select_working_area_page_running",
                "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", true);
    }

    private Animation translateAnimation;

    /**
     * Reads launch options. Without an intent, isModify stays false and jumpAction stays 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent == null) return;
        isModify = intent.getBooleanExtra("IS_MODIFY_WORKING_AREA", false);
        jumpAction = intent.getIntExtra("jump_action", 0);
    }

    /**
     * 恢复Activity的state
     *
     * @param savedInstanceState
     */
    private void retoreInstanceState(Bundle savedInstanceState) {
        // Keys match onSaveInstanceState. Any exception leaves the remaining fields at their
        // current values, since the assignments stop at the first failure.
        if (savedInstanceState != null) {
            try {
                POST_DETAIL_TIME = savedInstanceState.getLong("POST_DETAIL_TIME");
                isMapLoaded = savedInstanceState.getBoolean("IS_MAP_LOADED");
                isSelectWorkingArea = savedInstanceState.getBoolean("IS_SELECT_WORK_AREA");
                zoomLevel = savedInstanceState.getFloat("ZOOM_LEVEL");
                isLongTimeSleep = savedInstanceState.getBoolean("IS_LONG_TIME_SLEEP");
                isGettingZoomLevel = savedInstanceState.getBoolean("IS_GETTING_ZOOM_LEVEL");
                isModify = savedInstanceState.getBoolean("IS_MODIFY_WORKING_AREA");
                defaultRadius = savedInstanceState.getDouble("DEFAULT_RADIUS");
                minRadius = savedInstanceState.getDouble("MIN_RADIUS");
                maxRadius = savedInstanceState.getDouble("MAX_RADIUS");
                radiusStep = savedInstanceState.getDouble("RADIUS_STEP");
                selectedLat = savedInstanceState.getInt("SELECTED_WORK_AREA_LAT");
                selectedLng = savedInstanceState.getInt("SELECTED_WORK_AREA_LNG");
                selectRadius = savedInstanceState.getDouble("SELECTED_WORK_AREA_RADIUS");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Looks up the orientation sensor first. Without one, the compass is disabled and no location
     * provider is chosen. With one, the best enabled provider is picked for fine accuracy at low
     * power.
     */
    private void initSensor() {
        try {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

            if (null != mSensorManager) {
                mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            }

            if (null == mOrientationSensor) {
                isSensorEnabled = false;
                return;
            }
            mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

            if (null != mLocationManager) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                mLocationProvider = mLocationManager.getBestProvider(criteria, true);
                isSensorEnabled = true;
            }
        } catch (Exception e) {
            isSensorEnabled = false;
        }
    }

    /**
     * Binds the views and routes most taps to onClick. The predict tip's right drawable opens an
     * explanatory alert with a single dismiss button.
     */
    private void initView() {
        View locationView = findViewById(R.id.location_image);
        locationView.setOnClickListener(this);
        heatMapTipLayout = findViewById(R.id.dwd_heat_map_tip_layout);
        setServiceAreaView = findViewById(R.id.dwd_set_service_area);
        setAreaLayout = findViewById(R.id.dwd_select_btn_layout);
        workingAreaTip = (MarqueeTextView) findViewById(R.id.dwd_working_area_tip);
        View backIconView = findViewById(R.id.dwd_back_icon);
        View searchAddressView = findViewById(R.id.dwd_search_address);
        circleView = (CircleView) findViewById(R.id.dwd_circle_view);
        submitSelectView = (TextView) findViewById(R.id.dwd_submit_select_view);
        titleBarView = (TextView) findViewById(R.id.title_bar_title);
        reduceRadiusView = (ImageView) findViewById(R.id.dwd_reduce_radius_view);
        addRadiusView = (ImageView) findViewById(R.id.dwd_add_radius_view);
        realtimeImageView = (ImageView) findViewById(R.id.dwd_real_time_image);
        predictImageView = (ImageView) findViewById(R.id.dwd_predict_image);
        predictTipView = (MarqueeTextView) findViewById(R.id.dwd_predict_tip);
        scanGridView = findViewById(R.id.dwd_scan_grid_view);
        radiusView = (TextView) findViewById(R.id.dwd_radius_view);
        blockShopView = findViewById(R.id.block_shop);
        blockShopView.setOnClickListener(this);
        addRadiusLayout = findViewById(R.id.dwd_add_readius_layout);
        addRadiusLayout.setOnClickListener(this);
        reduceRadiusLayout = findViewById(R.id.dwd_reduce_readius_layout);
        reduceRadiusLayout.setOnClickListener(this);
        realtimeImageView.setOnClickListener(this);
        predictImageView.setOnClickListener(this);
        searchAddressView.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        heatMapTipLayout.setVisibility(View.VISIBLE);
        setServiceAreaView.setVisibility(View.VISIBLE);
        setServiceAreaView.setOnClickListener(this);
        setAreaLayout.setOnClickListener(this);
        submitSelectView.setOnClickListener(this);
        predictTipView.setClickable(true);
        predictTipView.setDrawableRightListener(v -> customAlert(getString(R.string.dwd_hot_area_dialog_title),
                getString(R.string.dwd_hot_area_dialog_content),
                getString(R.string.i_know),
                v1 -> dismissAlertDialog(),
                "",
                null,
                true));
    }

    /**
     * Creates the four server calls. Each excute builds the request from application state at the
     * moment start() is called, so the camera position and radius are read at submit time, not
     * here.
     */
    protected void initRpcExcutor() {

        (getWorkingAreaExcutor = new RpcExcutor<WorkingAreaResult>(this, 0) {

            @Override
            public Call<WorkingAreaResult> excute(Object... args) {
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                String cityId = DwdRiderApplication.getInstance().getCityId();
                return rpcApi.getWorkingArea(riderId, cityId);
            }

            @Override
            public void onRpcFinish(WorkingAreaResult result, Object... args) {
                // A successful load resets the retry budget for later failures.
                requestRepeatCount = 0;
                workingArea = result;
                if (workingArea == null) return;
                if (isSelectWorkingArea) {
                    selectWorkingArea();
                } else {
                    // With no working area, the rider's location is centred and, in real-time mode
                    // only, the tip is shown. With an area, the camera is fitted to it and the
                    // area is drawn.
                    if (workingArea.hasWorkArea == 0) {
                        if (type == 0) {
                            workingAreaTip.setText(getString(R.string.dwd_not_has_work_area_tip));
                            workingAreaTip.setVisibility(View.VISIBLE);
                        } else {
                            workingAreaTip.setVisibility(View.GONE);
                        }
                        location();
                        if (isHeatMapExcutorFinished) {
                            getHotAreas();
                        }
                    } else {
                        if (isHeatMapExcutorFinished) {
                            getHotAreas();
                        }
                        try {
                            zoomHeatMap();
                            drawWorkingArea();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onRpcException(int errorCode, String msgInfo, String errorData, Object... args) {
                // Up to MAX_REQUEST_COUNT retries follow consecutive failures. A failure whose
                // message contains the fixed phrase checked below is not retried but still
                // recentres the map.
                requestRepeatCount++;
                if (requestRepeatCount <= MAX_REQUEST_COUNT) {
                    LogOut.e("repeatCount:" + requestRepeatCount);
                    if (!msgInfo.contains("身份验证中")) {
                        getWorkingAreaExcutor.start();
                    }
                    location();
                }
                // A failed load during selection reports the error and leaves selection mode, so
                // the next result will not open it.
                if (isSelectWorkingArea) {
                    toast(msgInfo, Toast.LENGTH_SHORT);
                    isSelectWorkingArea = false;
                }
            }
        }).setShowProgressDialog(false);

        setWorkingAreaExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... args) {
                String cityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                String cityName = DwdRiderApplication.getInstance().getCityName();

                // Centre is sent in degrees times 1,000,000 and truncated by the int cast, for
                // example 30.1234567 becomes 30123456. The radius is in kilometres.
                return rpcApi.setWorkingArea(riderId, cityId, (int) (currentCameraPosition.latitude * 1E6),
                        (int) (currentCameraPosition.longitude * 1E6), selectRadius, cityName, DwdRiderApplication.lat, DwdRiderApplication.lng);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                // Uses the same truncation as the request. An unchanged centre and radius
                // broadcast false, and any difference broadcasts true. For example, the camera
                // moved but the radius kept at 3.0 still broadcasts true.
                if (selectedLat == (int) (currentCameraPosition.latitude * 1E6) && selectedLng == (int) (currentCameraPosition.longitude * 1E6) && oldRadius==selectRadius) {
                    AppUtil.sendRunningReceiver(HeatMapActivity.this, "service_area_changed",
                            "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", false);
                } else {
                    AppUtil.sendRunningReceiver(HeatMapActivity.this, "service_area_changed",
                            "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", true);
                }
                toast(result.successText, Toast.LENGTH_SHORT);
                if (type == 1) {// 预测
                    PredictHotAreaLogModel predictHotAreaLogModel = new PredictHotAreaLogModel();
                    predictHotAreaLogModel.cityId = DwdRiderApplication.getInstance().getCityId();
                    predictHotAreaLogModel.riderLevel = ShareStoreHelper.getInt(HeatMapActivity.this, "rider_level");

                    LogAgent.logEvent(HeatMapActivity.this, "predict_hot_area_event", JsonUtils.toJSONString(predictHotAreaLogModel));
                }
                // Auto-opened selection returns to the caller. Otherwise selection is closed and,
                // after a 1 s progress dialog, the working area is reloaded to show the saved
                // result.
                if (jumpAction == 1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toggleSelectArea(false);
                    isSelectWorkingArea = false;
                    delayRequest = new DialogHelper(HeatMapActivity.this);
                    delayRequest.showProgressDialog(true, "");
                    handler.postDelayed(dealyRunnable, 1000);
                }
                EventBus.getDefault().post(new DialogEvent(null, EventEnum.CLOSE_ORDER_RECEIVING_ERROR_DIALOG));
            }

            @Override
            public void onRpcException(int flag, String errorInfo, String errorData, Object... args) {
                // Each error flag is handled differently. 9009 offers a button that runs the
                // change-city call. 9001 shows a single-button alert. 9602 is handled below. Any
                // other flag is toasted.
                if (flag == 9009) {
                    CustomDialog.showDialog(HeatMapActivity.this, errorInfo,
                            getString(R.string.dwd_change_city), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    changeCityExcutor.start();
                                }
                            }, getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                }
                            }, 0, 0);
                } else if (flag == 9001) {
                    customAlert(errorInfo, getString(R.string.i_know), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            }, null,
                            null, false);
                } else if (flag == 9602) {
                    // The submit button stays disabled until the camera next stops moving, and a
                    // 9602 with no data stops here. Otherwise the data is read as an integer
                    // distance and drawn in the popup, and the dialog receives the centre in
                    // degrees times 1,000,000 and the radius in metres.
                    submitSelectView.setEnabled(false);
                    if (TextUtils.isEmpty(errorData)) return;
                    int dis = Integer.valueOf(errorData);
                    drawPopupMarker(dis);
                    LogAgent.logEvent(HeatMapActivity.this, "set_working_area_beyond_distance", "");
                    BeyondDistanceDialog.jump(HeatMapActivity.this, (int) (currentCameraPosition.latitude * 1E6),
                            (int) (currentCameraPosition.longitude * 1E6), dis, (int) (selectRadius * 1000));
                } else {
                    toast(errorInfo, Toast.LENGTH_SHORT);
                }
            }
        };


        changeCityExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... args) {
                String currentCityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                return rpcApi.changeCity(currentCityId, riderId);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                // After the city change succeeds, the set-area request is sent again and the new
                // city id is stored.
                CustomDialog.close();
                setWorkingAreaExcutor.start();
                ShareStoreHelper.putString(HeatMapActivity.this, "origin_city_id", DwdRiderApplication.getInstance().getCityId());
            }

            @Override
            public void onRpcException(int flag, String errorInfo, String errorData, Object... args) {
                toast(errorInfo, Toast.LENGTH_SHORT);
            }
        };

        gotoWorkExcutor = new RpcExcutor<GotoWorkResult>(this, 0) {

            @Override
            public Call<GotoWorkResult> excute(Object... args) {
                String cityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                String cityName = DwdRiderApplication.getInstance().getCityName();
                // Starts work with both the rider's position and the chosen area, the area centre
                // again in degrees times 1,000,000.
                return rpcApi.startWork(riderId, cityId, DwdRiderApplication.lat, DwdRiderApplication.lng, (int) (currentCameraPosition.latitude * 1E6),
                        (int) (currentCameraPosition.longitude * 1E6), selectRadius, cityName, "");
            }

            @Override
            public void onRpcFinish(GotoWorkResult result, Object... args) {
                StartWorkResolver.onStartWorkSuccess(StartWorkResolver.FROM_HEAT_MAP_ACTIVITY, HeatMapActivity.this, result, null);
            }

            @Override
            public void onRpcException(int flag, String errorInfo, String errorData, Object... args) {
                // Start-work failures go to the shared resolver. Of its callbacks, only the
                // change-city one does anything here.
                StartWorkResolver.onStartWorkFailed(StartWorkResolver.FROM_HEAT_MAP_ACTIVITY, HeatMapActivity.this, new StartWorkResolver.StartWorkListener() {
                    @Override
                    public void performRiderStatus(int riderStatus) {

                    }

                    @Override
                    public void performGetWorkingArea(Object... objects) {

                    }

                    @Override
                    public void performGetRiderInfo() {

                    }

                    @Override
                    public void performChangeCity() {
                        changeCityExcutor.start();
                    }

                    @Override
                    public void performGrabOrder(Object... objects) {

                    }
                }, flag, errorInfo);
            }

        };
    }

    /**
     * Builds a marker icon from an inflated text view showing the distance. It is placed at the
     * latitude DMapUtil.calculateNorthLat gives for the centre and radius in metres, on the same
     * longitude.
     */
    private void drawPopupMarker(int dis) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.tv_beyond_distance, null);
        TextView textView = (TextView) popupView.findViewById(R.id.dwd_marker_text);
        textView.setText(getString(R.string.dwd_new_working_area_beyond_distance_popup_text, dis));
        BitmapDescriptor bitmapDes = BitmapDescriptorFactory.fromView(popupView);
        double mapLat = currentCameraPosition.latitude;
        double mapLng = currentCameraPosition.longitude;
        double popupLatitude = DMapUtil.calculateNorthLat(mapLat,
                selectRadius * 1000);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(popupLatitude, mapLng))
                .icon(bitmapDes)
                .draggable(false);
        popupMaker = aMap.addMarker(markerOption);
    }

    /**
     * Allows a hot-area request only when all eight corners are positive and the visible region is
     * under 10,000 m wide and 15,000 m tall. For example, 8,000 by 14,000 m passes, while 12,000 m
     * wide fails.
     */
    private boolean judgeRequestUseable() {
        if (ltLat > 0 && ltLng > 0 && rtLat > 0 && rtLng > 0 && lbLat > 0 && lbLng > 0 && rbLat > 0 && rbLng > 0) {
            LatLng ltLatlng = new LatLng((double) ltLat / 1000000, (double) ltLng / 1000000);
            LatLng rtLatlng = new LatLng((double) rtLat / 1000000, (double) rtLng / 1000000);
            LatLng lbLatlng = new LatLng((double) lbLat / 1000000, (double) lbLng / 1000000);
            float disBetweenLtRt = AMapUtils.calculateLineDistance(ltLatlng, rtLatlng);
            float disBetweenLtLb = AMapUtils.calculateLineDistance(ltLatlng, lbLatlng);
            if (disBetweenLtRt < 10000 && disBetweenLtLb < 15000) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Replaces the warning markers only when the result has warnings, so an empty list leaves the
     * old ones. Types 1, 2 and 3 choose the yellow, orange and red icons, and any other type keeps
     * the default marker icon. The message becomes the snippet for the info window.
     */
    private void drawWarningMarkers(HotAreaList result) {
        try {
            if (result != null && result.warning != null && result.warning.size() > 0) {
                for (Marker marker : warningMarkers) {
                    if (marker == null) continue;
                    marker.destroy();
                }
                warningMarkers.clear();
                for (WarningModal be : result.warning) {
                    MarkerOptions mMarkerOptions = new MarkerOptions();
                    mMarkerOptions.draggable(true);
                    mMarkerOptions.setInfoWindowOffset(0, DisplayUtil.dip2px(this, 10));
                    if (be.type == 1) {
                        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dwd_warning_yellow));
                    } else if (be.type == 2) {
                        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dwd_warning_orange));
                    } else if (be.type == 3) {
                        mMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dwd_warning_red));
                    }
                    mMarkerOptions.snippet(be.message);
                    mMarkerOptions.position(new LatLng(be.lat, be.lng));
                    Marker marker = aMap.addMarker(mMarkerOptions);
                    warningMarkers.add(marker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Weights each hot-area point by its pressure. aMap.clear removes every overlay and marker, so
     * the working area, warnings and location marker are redrawn after it, with the tile overlay
     * added last. An empty area list leaves the map unchanged.
     */
    private void drawHotArea(HotAreaList result) throws Exception {
        if (result == null || isCameraChanging) return;
        if (result != null && result.areas != null && result.areas.size() > 0) {
            List<WeightedLatLng> list = new LinkedList<>();
            int size = result.areas.size();
            for (int i = 0; i < size; i++) {
                HotArea hotArea = result.areas.get(i);
                if (hotArea == null) continue;
                list.add(new WeightedLatLng(new LatLng(hotArea.lat, hotArea.lng), hotArea.pressure));
            }
            HeatmapTileProvider provider = getTileProvider().weightedData(list).build();
            TileOverlayOptions tileOverlay = new TileOverlayOptions().tileProvider(provider);
            aMap.clear();
            drawWorkingArea();
            drawWarningMarkers(result);
            aMap.addTileOverlay(tileOverlay);
            locationRefresh();
        }
    }

    /**
     * Returns a new builder each call: radius 50 and full opacity, with the faint-edged gradient
     * used in any mode other than 0.
     */
    private HeatmapTileProvider.Builder getTileProvider() {
        return type == 0 ? new HeatmapTileProvider.Builder()
                .radius(50) // set heat map radius
                .gradient(ALT_HEATMAP_GRADIENT) // set heat map gradient
                .transparency(1d) : new HeatmapTileProvider.Builder()
                .radius(50) // set heat map radius
                .gradient(ALT_HEATMAP_GRADIENT2) // set heat map gradient
                .transparency(1d);
    }

    /**
     * Replaces the previous circle. The centre is stored in degrees times 1,000,000 and the radius
     * in kilometres, for example 3.0 km becomes 3,000 m. The label marker is drawn only when
     * markLat and markLng are positive, at the computed north point on the centre's longitude.
     */
    private void drawWorkingArea() throws Exception {
        if (aMap == null || workingArea == null) return;
        if (workingAreaCircle != null) {
            workingAreaCircle.remove();
        }
        workingAreaCircle = aMap.addCircle(new CircleOptions()
                .center(new LatLng(workingArea.workingAreaLat / 1E6, workingArea.workingAreaLng / 1E6))
                .radius(workingArea.radius * 1000)
                .strokeWidth(0)
                .fillColor(Color.argb(50, 6, 77, 117)));
        if (workingArea.markLat > 0 && workingArea.markLng > 0) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.zIndex(10);
            double labelLat = DMapUtil.calculateNorthLat((double) workingArea.workingAreaLat / 1E6, workingArea.radius * 1000);
            markerOptions.position(new LatLng(labelLat, (double) workingArea.workingAreaLng / 1E6));
            markerOptions.draggable(true);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.dwd_heat_map_marker)));
            if (locationLableMarker != null) {
                locationLableMarker.destroy();
            }
            locationLableMarker = aMap.addMarker(markerOptions);
        }
    }

    /**
     * Enters selection mode only once both the radius range and a camera position are known. A
     * radius of 0 falls back to the default, and the plus and minus buttons are disabled at the
     * limits.
     */
    private void selectWorkingArea() {
        if (workingArea == null || workingArea.radiusRange == null) return;
        if (currentCameraPosition == null) return;
        toggleSelectArea(true);
        selectRadius = workingArea.radius;
        defaultRadius = workingArea.radiusRange.defaultRadius;
        minRadius = workingArea.radiusRange.min;
        maxRadius = workingArea.radiusRange.max;
        radiusStep = workingArea.radiusRange.step;
        hasWorkArea = workingArea.hasWorkArea;
        selectedLat = (int)(currentCameraPosition.latitude * 1E6);
        selectedLng = (int)(currentCameraPosition.longitude * 1E6);
        workingAreaTip.setVisibility(View.GONE);
        // Runs after selectRadius is first copied from the area, so a rider without an area starts
        // at the server's default.
        if (selectRadius == 0) {
            selectRadius = defaultRadius;
        }
        oldRadius = selectRadius;
        if (isModify) {
            submitSelectView.setText("确认修改");
        } else {
            submitSelectView.setText("确认选择");
        }
        if (selectRadius >= maxRadius) {
            addRadiusView.setEnabled(false);
        }
        if (selectRadius <= minRadius) {
            reduceRadiusView.setEnabled(false);
        }
        radiusView.setText(selectRadius + "KM");
        drawCircle();
    }

    /**
     * Redraws the location marker every POST_DETAIL_TIME milliseconds, posting itself again until
     * startLocation(false) or onDestroy removes it.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            locationRefresh();
            handler.postDelayed(this, POST_DETAIL_TIME);
        }
    };

    private long lastRefreshTime;

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getHotAreas();
        }
    };

    /**
     * Removes any pending refresh before posting, so only one queued fetch remains.
     */
    public void refreshHotArea() {
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
        }
    }

    /**
     * Closes the progress dialog shown before posting and reloads the working area. delayRequest
     * must be set before this is posted, which both posting sites do.
     */
    private Runnable dealyRunnable = new Runnable() {
        @Override
        public void run() {
            delayRequest.dismissProgressDialog();
            getWorkingAreaExcutor.start();
            getWorkingAreaExcutor.setShowProgressDialog(false);
        }
    };

    /**
     * Ring radius in pixels is kilometres × 1,000 × pixelPerMeter, for example 3 km at 0.5 px/m
     * gives 1,500 px. The centre radius is selectRadius × 50 divided by the map's scale per pixel,
     * for example 3 × 50 / 10 = 15.
     */
    public void drawCircle() {
        int radius = (int) (selectRadius * 1000 * pixelPerMeter);
        circleView.setRadius(radius);
        circleView.setCenterRadius((int) (selectRadius * 50 / aMap.getScalePerPixel()));
        circleView.postInvalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity launched with request code 10033 returns OK, the working area is
        // reloaded after the same 1 s delay used after a save.
        if (requestCode == 10033 && resultCode == RESULT_OK) {
            delayRequest = new DialogHelper(this);
            delayRequest.showProgressDialog(true, "");
            handler.postDelayed(dealyRunnable, 1000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int mapWidth = mMapView.getWidth();
        int mapHeight = mMapView.getHeight();
        CNLog.d(String.format("mapWidth:%s,mapHeight:%s,screenWidth:%s,screenHeight:%s,statusBarHeight:%s", mapWidth,
                mapHeight, DwdRiderApplication.screenWidth, DwdRiderApplication.screenHeight,
                AppUtil.getStatusBarHeight(this)));
        // Places the selection circle at half the screen width and half the map's height, so it
        // sits over the point the camera target is measured from.
        circleView.setCenterX(DwdRiderApplication.screenWidth / 2);
        circleView.setCenterY(mapHeight / 2);
        circleView.invalidate();
    }

    /**
     * Registers the map callbacks. A camera stop drives the bounds, the circle and the debounced
     * hot-area refresh.
     */
    private void setUpMap() {
        if (aMap == null) return;
        aMap.setOnMapLoadedListener(this);
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setLogoPosition(2);
        mUiSettings.setZoomControlsEnabled(false);
        AMapUtil.setMapStyle(this, aMap);
        aMap.setInfoWindowAdapter(new HeatMapInfoWindow(this));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Any movement removes the over-distance popup, since it marks the old centre.
                if (popupMaker != null) {
                    popupMaker.destroy();
                }
                if (cameraPosition!=null){
                    cameraBearing = cameraPosition.bearing;
                }
                isCameraChanging = true;
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                isCameraChanging = false;
                // Re-enables submission after a 9602 rejection disabled it.
                submitSelectView.setEnabled(true);
                if (cameraPosition != null && cameraPosition.target != null) {
                    currentCameraPosition = cameraPosition.target;
                    zoomLevel = cameraPosition.zoom;
                    // The first stop after a fitted zoom widens the limits. For example, a fit at
                    // 13.2 makes 13.2 the new minimum, so the clamp below keeps the fit.
                    if (isGettingZoomLevel) {
                        if (zoomLevel > MAX_ZOOM_LEVEL) {
                            MAX_ZOOM_LEVEL = zoomLevel;
                        } else if (zoomLevel < MIN_ZOOM_LEVEL) {
                            MIN_ZOOM_LEVEL = zoomLevel;
                        }
                        isGettingZoomLevel = false;
                    }
                    LogOut.e("zoomLevel:" + zoomLevel);
                    // Out-of-range zooms snap to the limit and return. The rest of this handler is
                    // left to the camera change this move produces.
                    if (zoomLevel > MAX_ZOOM_LEVEL) {
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(MAX_ZOOM_LEVEL));
                        zoomLevel = MAX_ZOOM_LEVEL;
                        LogOut.e("大于最大缩放级别");
                        return;
                    } else if (zoomLevel < MIN_ZOOM_LEVEL) {
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(MIN_ZOOM_LEVEL));
                        zoomLevel = MIN_ZOOM_LEVEL;
                        LogOut.e("小于最小缩放级别");
                        return;
                    }
                    getMapBounds();
                    getVisibleBounds();
                    drawCircle();
                    LogOut.e("请求热力图");
                    // Debounce: a stop within 1,000 ms of the previous one cancels its pending
                    // fetch. For example, stops at 0 ms and 500 ms give one fetch at 1,500 ms.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastRefreshTime < 1000) {
                        handler.removeCallbacks(refreshRunnable);
                    }
                    lastRefreshTime = currentTime;
                    handler.postDelayed(refreshRunnable, 1000);
                }
            }
        });
        // A tap on empty map closes any open warning info window.
        aMap.setOnMapClickListener(latLng -> {
            if (warningMarkers != null && warningMarkers.size() > 0) {
                for (Marker marker : warningMarkers) {
                    if (marker != null && marker.isInfoWindowShown()) {
                        marker.hideInfoWindow();
                    }
                }
            }
        });
        aMap.setOnMarkerClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dwd_back_icon:// 返回
                // Back during selection, except when selection was auto-opened, leaves selection
                // and recentres on the saved area if it has positive coordinates. Otherwise it
                // closes the screen.
                if (isSelectWorkingArea && jumpAction != 1) {
                    toggleSelectArea(false);
                    isSelectWorkingArea = false;
                    if (workingArea != null && workingArea.workingAreaLat > 0 && workingArea.workingAreaLng > 0) {
                        locationToPosition(workingArea.workingAreaLat, workingArea.workingAreaLng);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.dwd_search_address:
                startActivity(new Intent(this, AddressSearchActivity_.class));
                break;
            // Sets the flag before loading, so the fresh working-area result opens selection mode
            // with a progress dialog shown.
            case R.id.dwd_set_service_area:
                FloatLayerUtil.getInstance().showFloatLayer(this, "guide_set_working_area");
                isSelectWorkingArea = true;
                getWorkingAreaExcutor.start();
                getWorkingAreaExcutor.setShowProgressDialog(true);
                break;
            case R.id.dwd_submit_select_view:
                submitSelectArea();
                break;
            case R.id.location_image:
                location();
                break;
            case R.id.dwd_real_time_image:// 实时
                // Tapping the mode that is already active does nothing.
                if (type == 0) return;
                type = 0;
                setHotAreaType();
                break;
            case R.id.dwd_predict_image:// 预测
                if (type == 1) return;
                type = 1;
                setHotAreaType();
                break;
            case R.id.dwd_add_readius_layout:// 加半径
                addRadius();
                break;
            case R.id.dwd_reduce_readius_layout:// 减半径
                reduceRadius();
                break;
            case R.id.block_shop:// 屏蔽店铺
                gotoBlockedShop();
                break;
            default:
                break;
        }
    }

    /**
     * Updates the toggle icons and the tips, redraws the area and location on a cleared map, and
     * starts the scan sweep. The hot areas for the new mode load when the sweep ends.
     */
    private void setHotAreaType() {
        if (type == 0) {// 0:实时 1：预测
            realtimeImageView.setImageResource(R.drawable.dwd_real_time_pressed);
            predictImageView.setImageResource(R.drawable.dwd_predict_default);
            predictTipView.setVisibility(View.GONE);
            if (settingArea){
                workingAreaTip.setVisibility(View.GONE);
            }else if (workingArea != null && workingArea.hasWorkArea == 0) {
                workingAreaTip.setText(getString(R.string.dwd_not_has_work_area_tip));
                workingAreaTip.setVisibility(View.VISIBLE);
            } else {
                workingAreaTip.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            realtimeImageView.setImageResource(R.drawable.dwd_real_time_default);
            predictImageView.setImageResource(R.drawable.dwd_predict_pressed);
        }
        try {
            aMap.clear();
            drawWorkingArea();
            locationRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanGridView.setVisibility(View.VISIBLE);
        scanGridView.startAnimation(translateAnimation);
    }

    /**
     * Shows or hides the circle, the bottom panel and the block-shop entry, and switches the
     * title. settingArea records the state for setHotAreaType.
     */
    private void toggleSelectArea(boolean isSelectWorkArea) {
        settingArea = isSelectWorkArea;
        if (isSelectWorkArea) {// 划范围
            setAreaLayout.startAnimation(bottomInAnimation);
            circleView.setVisibility(View.VISIBLE);
            setAreaLayout.setVisibility(View.VISIBLE);
            blockShopView.setVisibility(View.VISIBLE);
            titleBarView.setText(R.string.dwd_set_service_area);
        } else {
            setAreaLayout.startAnimation(bottomOutAnimation );
            setAreaLayout.setVisibility(View.GONE);
            circleView.setVisibility(View.GONE);
            blockShopView.setVisibility(View.GONE);
            workingAreaTip.setVisibility(View.GONE);
            titleBarView.setText(R.string.dwd_order_distribute2);
        }
    }

    /**
     * Same rule as the back icon in onClick.
     */
    @Override
    public void onBackPressed() {
        if (isSelectWorkingArea && jumpAction != 1) {
            toggleSelectArea(false);
            isSelectWorkingArea = false;
            if (workingArea != null && workingArea.workingAreaLat > 0 && workingArea.workingAreaLng > 0) {
                locationToPosition(workingArea.workingAreaLat, workingArea.workingAreaLng);
            }
        } else {
            finish();
        }
    }

    /**
     * Rider type 5 is told it cannot change the range and nothing is sent. Others confirm first,
     * then modify the area when isModify is set or start work otherwise.
     */
    private void submitSelectArea() {
        int riderType = DwdRiderApplication.getInstance().getRiderType();
        if (riderType == 5) {
            customAlert(getString(R.string.dwd_cannot_modify), getString(R.string.dwd_modify_serve_range_forbidded), getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                        }
                    },
                    null,
                    null, false);
            return;
        }
        String tips = getString(R.string.dwd_submit_select_work_area_tips);
        if (isModify) {
            tips = getString(R.string.dwd_submit_modify_select_work_area_tips);
        }
        customAlert(getString(R.string.dwd_setting_accept_district_text), tips, getString(R.string.dwd_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        if (isModify) {
                            setWorkingAreaExcutor.start();
                        } else {
                            gotoWorkExcutor.start();
                        }
                    }
                }, getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                },
                false);
    }

    /**
     * At the maximum, only a toast is shown and the button is disabled. Otherwise one step is
     * added and rounded. For example, with max 5 and step 0.5, 4.5 becomes 5.0 and disables plus,
     * while any value above the minimum re-enables minus.
     */
    private void addRadius() {
        if (selectRadius >= maxRadius) {
            new DialogHelper(this).toastCenter(getResources().getString(R.string.mapdistance_max, "" + maxRadius),
                    2000, getApplicationContext());
            addRadiusView.setEnabled(false);
            addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_disable);
            return;
        }
        selectRadius += radiusStep;
        selectRadius = changeDouble(selectRadius);
        if (selectRadius >= maxRadius) {
            addRadiusView.setEnabled(false);
            addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_disable);
        } else if (selectRadius > minRadius) {
            reduceRadiusView.setEnabled(true);
            addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_enable);
            reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_enable);
        }
        radiusView.setText(selectRadius + "KM");
        drawCircle();
    }

    /**
     * Mirror of addRadius. For example, with min 1 and step 0.5, 1.5 becomes 1.0 and disables
     * minus, while a value below the maximum re-enables plus.
     */
    private void reduceRadius() {
        if (selectRadius <= minRadius) {
            new DialogHelper(this).toastCenter(getResources().getString(R.string.mapdistance_min, "" + minRadius),
                    2000, getApplicationContext());
            reduceRadiusView.setEnabled(false);
            reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_disable);
            return;
        }
        selectRadius -= radiusStep;
        selectRadius = changeDouble(selectRadius);
        if (selectRadius <= minRadius) {
            reduceRadiusView.setEnabled(false);
            reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_disable);
        } else if (selectRadius < maxRadius) {
            addRadiusView.setEnabled(true);
            addRadiusLayout.setBackgroundResource(R.drawable.shape_add_radius_enable);
            reduceRadiusLayout.setBackgroundResource(R.drawable.shape_reduce_radius_enable);
        }
        radiusView.setText(selectRadius + "KM");
        drawCircle();
    }

    /**
     * 屏蔽商铺
     */
    public void gotoBlockedShop() {
        // Needs a camera position. It passes the current centre in degrees times 1,000,000 and the
        // radius in kilometres.
        if (currentCameraPosition == null) return;
        Intent intent = new Intent(this, ShopListActivity_.class);
        intent.putExtra("SELECTED_WORK_AREA_LAT", (int) (currentCameraPosition.latitude * 1E6));
        intent.putExtra("SELECTED_WORK_AREA_LNG", (int) (currentCameraPosition.longitude * 1E6));
        intent.putExtra(Constant.TARGET_RADIUS, selectRadius);
        startActivity(intent);

    }

    /**
     * Rounds to one decimal through a "0.0" format, so repeated steps do not drift. For example,
     * 0.1 + 0.2 = 0.30000000000000004 is stored as 0.3.
     */
    private double changeDouble(Double distance) {
        DecimalFormat df = new DecimalFormat("0.0");
        return Double.valueOf(Double.parseDouble(df.format(distance)));
    }

    /**
     * 放大接单范围图
     */
    private void zoomHeatMap() {
        if (workingArea == null) return;
        // With an area, the camera fits the top, bottom, left, right and centre points with 100 px
        // padding and marks the next stop as a zoom-limit update. The top point pairs markLat with
        // the centre longitude. Otherwise it centres on the rider at zoom 15, and a zero centre
        // leaves the camera as it is.
        if (workingArea.workingAreaLat != 0 && workingArea.workingAreaLng != 0) {
            if (workingArea.hasWorkArea == 1 && workingArea.workingAreaLat > 0 && workingArea.workingAreaLng > 0 && workingArea.radius > 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng((double) workingArea.markLat / 1E6, (double) workingArea.workingAreaLng / 1E6));
                builder.include(new LatLng((double) workingArea.bottomLat / 1E6, (double) workingArea.bottomLng / 1E6));
                builder.include(new LatLng((double) workingArea.leftLat / 1E6, (double) workingArea.leftLng / 1E6));
                builder.include(new LatLng((double) workingArea.rightLat / 1E6, (double) workingArea.rightLng / 1E6));
                builder.include(new LatLng((double) workingArea.workingAreaLat / 1E6, (double) workingArea.workingAreaLng / 1E6));
                LatLngBounds bounds = builder.build();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                isGettingZoomLevel = true;
            } else {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((double) DwdRiderApplication.lat / 1E6, (double) DwdRiderApplication.lng / 1E6), 15));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (isMapLoaded) {
            startLocation(true);
        }
        // Compass listening restarts on every resume, and onPause stops it together with the
        // location loop.
        makeSensorEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        startLocation(false);
        makeSensorEnabled(false);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
        // Keys match retoreInstanceState.
        if (outState != null) {
            outState.putLong("POST_DETAIL_TIME", POST_DETAIL_TIME);
            outState.putBoolean("IS_MAP_LOADED", isMapLoaded);
            outState.putBoolean("IS_SELECT_WORK_AREA", isSelectWorkingArea);
            outState.putFloat("ZOOM_LEVEL", zoomLevel);
            outState.putBoolean("IS_LONG_TIME_SLEEP", isLongTimeSleep);
            outState.putBoolean("IS_GETTING_ZOOM_LEVEL", isGettingZoomLevel);
            outState.putBoolean("IS_MODIFY_WORKING_AREA", isModify);
            outState.putDouble("DEFAULT_RADIUS", defaultRadius);
            outState.putDouble("MIN_RADIUS", minRadius);
            outState.putDouble("MAX_RADIUS", maxRadius);
            outState.putDouble("RADIUS_STEP", radiusStep);
            outState.putInt("SELECTED_WORK_AREA_LAT", selectedLat);
            outState.putInt("SELECTED_WORK_AREA_LNG", selectedLng);
            outState.putDouble("SELECTED_WORK_AREA_RADIUS", selectRadius);
        }
    }

    /**
     * Sends the eight corners and the mode. The response redraws warnings and heat, and a failure
     * toasts and retries after 10 s.
     */
    public void getHotAreas() {
        if (!judgeRequestUseable()) return;
        isHeatMapExcutorFinished = false;
        HotAreaParams hotAreaParams = new HotAreaParams();
        hotAreaParams.lbLat = lbLat;
        hotAreaParams.lbLng = lbLng;
        hotAreaParams.ltLat = ltLat;
        hotAreaParams.ltLng = ltLng;
        hotAreaParams.rbLat = rbLat;
        hotAreaParams.rbLng = rbLng;
        hotAreaParams.rtLat = rtLat;
        hotAreaParams.rtLng = rtLng;
        hotAreaParams.type = type;
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_RIDER_HOT_AREAS, hotAreaParams, new ApiListener<HotAreaList>() {
            @Override
            public void onRpcFinish(HotAreaList result, Object... obj) {
                try {
                    isHeatMapExcutorFinished = true;
                    drawWarningMarkers(result);
                    drawHotArea(result);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRpcException(int flag, String errorInfo, String errorData, Object... obj) {
                isHeatMapExcutorFinished = true;
                toast(errorInfo);
                if (handler != null && refreshRunnable != null) {
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 10 * 1000);
                }
            }
        }, false);

    }

    /**
     * Removing before posting keeps a single loop running, however often resume and map load call
     * this.
     */
    public void startLocation(boolean locate) {
        if (locate) {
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
        setLocationMarker();
    }

    /**
     * Replaces the location marker at the rider's position. A stored heading of 0 or less is not
     * applied here, and the compass loop sets it later.
     */
    public void setLocationMarker() {
        int locationIconResId = R.drawable.dwd_location_marker;
        if (isSensorEnabled) {
            locationIconResId = R.drawable.dwd_location_marker;
        } else {
            locationIconResId = R.drawable.dwd_my_location_icon;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng((double) DwdRiderApplication.lat / 1e6, (double) DwdRiderApplication.lng / 1e6));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(locationIconResId));
        markerOptions.draggable(false);
        markerOptions.infoWindowEnable(false);
        removeLocationMarker();
        locationMarker = aMap.addMarker(markerOptions);
        if (isSensorEnabled) {
            if (lastAngle > 0) {
                locationMarker.setRotateAngle(lastAngle);
            }
        }
    }


    private void animateCamera(CameraUpdate cameraUpdate) {
        try {
            aMap.moveCamera(cameraUpdate);
        } catch (Exception e) {

        }
    }

    /**
     * Recentres on the rider at the current zoom unless either coordinate is 0. Camera errors are
     * swallowed.
     */
    private void location() {
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((double) DwdRiderApplication.lat / 1E6, (double) DwdRiderApplication.lng / 1E6), zoomLevel));
        }
    }

    /**
     * Recentres only on positive coordinates, in degrees times 1,000,000.
     */
    private void locationToPosition(int lat, int lng) {
        if (lat > 0 && lng > 0) {
            animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((double) lat / 1E6, (double) lng / 1E6), zoomLevel));
        }
    }

    private void removeLocationMarker() {
        try {
            if (locationMarker != null) {
                locationMarker.destroy();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Registers orientation updates at game rate and starts the 100 ms compass loop, or on disable
     * undoes both and removes location updates.
     */
    private void makeSensorEnabled(boolean enabled) {
        if (enabled) {// 打开
            if (null != mSensorManager && null != mOrientationSensor && null!=mOrientationSensorEventListener) {
                mSensorManager.registerListener(mOrientationSensorEventListener, mOrientationSensor, SensorManager.SENSOR_DELAY_GAME);
            }
            if (handler != null && mCompassViewUpdater != null) {
                handler.removeCallbacks(mCompassViewUpdater);
                handler.postDelayed(mCompassViewUpdater, 100);
            }
        } else {// 关闭
            if (null != mSensorManager && null != mOrientationSensor && null!=mOrientationSensorEventListener) {
                mSensorManager.unregisterListener(mOrientationSensorEventListener);
            }
            if (null != mLocationProvider && null !=mLocationListener) {
                mLocationManager.removeUpdates(mLocationListener);
            }
            if (handler != null && mCompassViewUpdater != null) {
                handler.removeCallbacks(mCompassViewUpdater);
            }
        }
    }

    /**
     * Starts the location loop, shows the hot-area guide until its stored flag is set, and centres
     * on the rider if the working area has not arrived yet.
     */
    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
        startLocation(true);
        if (!ShareStoreHelper.getBoolean(this, "guide_hot_area")) {
            FloatLayerUtil.getInstance().showFloatLayer(this, "guide_hot_area");
        }
        if (workingArea == null) {
            location();
        }
        // For auto-opened selection, the set-area button is clicked after 1,500 ms, which enters
        // selection through the normal click path.
        if (jumpAction == 1) {
            showProgressDialog("");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    setServiceAreaView.performClick();
                }
            }, 1500);
        }
    }

    private SensorEventListener mOrientationSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // Heading is 360 minus the azimuth plus the camera bearing. For example, azimuth 90 with
        // bearing 0 gives 270, and with bearing 30 gives 300.
        @Override
        public void onSensorChanged(SensorEvent event) {
            lastAngle = event.values[0];
            lastAngle =  360 - lastAngle;
            lastAngle = lastAngle + cameraBearing;
        }
    };

    LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {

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

    /**
     * Recentres on a search result when a HeatMapEvent carries a SearchPoiItem. Other messages and
     * types are ignored.
     */
    @Subscribe
    public void onMessageEvent(final HeatMapEvent event) {
        if (event == null) return;
        switch (event.type) {
            case LOCATE_TO_SELECTED_POI_POSITION:// 定位至选中的地址位置
                if (event.message == null || !(event.message instanceof SearchPoiItem)) return;
                SearchPoiItem searchPoiItem = (SearchPoiItem) event.message;
                locationToPosition(searchPoiItem.lat, searchPoiItem.lng);
                break;
        }
    }


    /**
     * Applies the latest heading to the marker every 100 ms until removed.
     */
    protected Runnable mCompassViewUpdater = new Runnable() {
        @Override
        public void run() {
            if (locationMarker != null) {
                locationMarker.setRotateAngle(lastAngle);
            }
            handler.postDelayed(mCompassViewUpdater, 100);
        }
    };

    /**
     * The location and compass loops were already stopped in onPause. Every pending handler
     * callback is removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending runnable and message on this handler, including
            // the debounced refresh and the delayed reload.
            handler.removeCallbacksAndMessages(null);
        }
        mMapView.onDestroy();
        EventBus.getDefault().unregister(this);
        // Ends the running broadcast begun in onCreate.
        AppUtil.sendRunningReceiver(HeatMapActivity.this, "select_working_area_page_running",
                "com.weldaro.rider.ORDER_RECEIVING_STATUS_RECEIVER", false);
    }

    /**
     * Reads the visible lat-lng bounds and turns them into four corners in degrees times
     * 1,000,000. North and east come from the northeast point, south and west from the southwest
     * point.
     */
    private void getVisibleBounds() {
        if (aMap == null) return;
        Projection projection = aMap.getProjection();
        VisibleRegion visibleRegion = projection.getVisibleRegion();
        LatLngBounds bounds = visibleRegion.latLngBounds;
        if (bounds == null) return;
        LatLng northeast = bounds.northeast;
        LatLng southwest = bounds.southwest;
        ltLat = (int) (northeast.latitude * 1000000f);
        ltLng = (int) (southwest.longitude * 1000000f);
        rtLat = (int) (northeast.latitude * 1000000f);
        rtLng = (int) (northeast.longitude * 1000000f);
        lbLat = (int) (southwest.latitude * 1000000f);
        lbLng = (int) (southwest.longitude * 1000000f);
        rbLat = (int) (southwest.latitude * 1000000f);
        rbLng = (int) (northeast.longitude * 1000000f);
    }

    /**
     * Measures the width in metres of the map bounds at the rider's position and current zoom.
     * pixelPerMeter is the screen width over that distance, for example 1,080 px over 2,160 m
     * gives 0.5.
     */
    private void getMapBounds() {
        if (aMap == null) return;
        Projection projection = aMap.getProjection();
        LatLng lng = new LatLng((double) DwdRiderApplication.lat / 1E6, (double) DwdRiderApplication.lng / 1E6);
        LatLngBounds latLngBounds = projection.getMapBounds(lng, zoomLevel);
        LatLng northeast = latLngBounds.northeast;
        LatLng southwest = latLngBounds.southwest;
        float distance = AMapUtils.calculateLineDistance(northeast, new LatLng(northeast.latitude, southwest.longitude));
        pixelPerMeter = DwdRiderApplication.screenWidth / (distance * 1.0f);
        LogOut.e("distance:" + distance + "---pixelPerMeter:" + pixelPerMeter);
    }


    /**
     * Toggles the tapped marker's info window. Returning true marks the click as handled.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
        return true;
    }
}
