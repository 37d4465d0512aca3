/*
 * Shows a screen where a rider who is too far from a destination picks a reason, confirms it in a
 * dialog and hands the result back to the calling screen. Input arrives either as a
 * FarDistanceInfo parcel or as a keyed bundle. onCreate copies whichever is present into fields,
 * then initViews builds the title bar, the reason radio list and a locked map. The map shows the
 * destination and the rider, drawn once the map loads and again after a one-shot relocation. The
 * dialog's apply button either relocates first or submits directly; submitCorrection sets
 * RESULT_OK with the updated data and finishes.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.milavan.sdk.base.utils.CNLog;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.model.AlertMsg;
import com.weldaro.rider.model.DistanceReason;
import com.weldaro.rider.model.DistanceReasonItem;
import com.weldaro.rider.model.FarDistanceInfo;
import com.weldaro.rider.model.WeexData;
import com.weldaro.rider.model.WeexFeedback;
import com.umeng.analytics.MobclickAgent;

/**
 * 校准位置
 */
public class LocationCorrectActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.OnMapLoadedListener {

    TitleBar titleBar;
    TextureMapView mapView;
    /**
     * Fetched once in initViews; initMap, refreshMap and both marker methods use it, so it must be
     * set before the map-loaded callback fires.
     */
    private AMap aMap;
    /**
     * 目的地纬度
     */
    private int destinationLat;
    /**
     * 目的地经度
     */
    private int destinationLng;
    /**
     * Chooses the heading text, the marker layout and colour, and the analytics event; 5, 8, 10,
     * 11 and 12 are the values tested in this class.
     */
    private int destinationType;
    /**
     * Rider position in plain degrees, unlike the destination, which stays in millionths of a
     * degree; onCreate divides the incoming integers and onLocationChanged overwrites them with a
     * fresh fix.
     */
    private double locationLat;
    private double locationLng;
    /**
     * Only read from the intent when no FarDistanceInfo was passed; submitCorrection writes the
     * chosen values back into it and returns it as a result extra.
     */
    Bundle locationParams;
    /**
     * 操作
     */
    private int operateType;
    /**
     * Static pixel sizes, set in onCreate from 50dp and 10dp before fillReasonList builds any row,
     * so every instance shares the last computed values.
     */
    private static int reasonItemHeight;
    private static int reasonMargin;

    /**
     * Created lazily by relocate and released and nulled in onDestroy.
     */
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private RadioGroup reasonGroup;
    private View confirmButton;
    private DistanceReason distanceDetails;
    private String forbiddenTime;
    private String deductedMoney;
    /**
     * Prior count used by buildAlertMsg: 0 selects the first-time message, 1 or more the message
     * with deductedMoney, and the text shows forgotCount + 1.
     */
    private int forgotCount;
    /**
     * Id of the checked radio button, which fillReasonList makes equal to the item's list index,
     * so onClick uses it directly with get().
     */
    private int checkedId;
    /**
     * Reason type of the confirmed item; 101 sends the apply button through relocate instead of an
     * immediate submit.
     */
    private int selectedReasonType;
    private int orderType;
    private String selectReasonId;
    private String selectReasonText;
    private FarDistanceInfo farDistanceInfo;
    String picUrl;

    /**
     * The cast picks the Parcelable putExtra overload, matching getParcelableExtra in onCreate; a
     * null activity makes this a no-op.
     */
    public static void start(Activity activity, int requestCode, FarDistanceInfo farDistanceInfo) {
        if (activity != null) {
            Intent intent = new Intent(activity, LocationCorrectActivity.class);
            intent.putExtra("far_distance_key", (Parcelable) farDistanceInfo);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwd_location_correct);
        // Without an intent this returns right after inflating the layout, so the map view, title
        // bar and reason list are never set up.
        if (getIntent() == null) {
            return;
        }
        // Converted to pixels before fillReasonList uses them to size the rows.
        reasonMargin = DisplayUtil.dip2px(this, 10f);
        reasonItemHeight = DisplayUtil.dip2px(this, 50f);
        farDistanceInfo = getIntent().getParcelableExtra("far_distance_key");
        if (farDistanceInfo != null) {
            distanceDetails = farDistanceInfo.distanceReason;
            destinationLat = farDistanceInfo.destinationLat;
            destinationLng = farDistanceInfo.destinationLng;
            destinationType = farDistanceInfo.destinationType;
            // Rider coordinates arrive as integer millionths of a degree and are divided here, for
            // example 121473701 / 1E6 = 121.473701; the destination stays as integers until
            // refreshMap divides it.
            locationLat = farDistanceInfo.locationLat / 1E6;
            locationLng = farDistanceInfo.locationLng / 1E6;
            operateType = farDistanceInfo.operateType;
            orderType = farDistanceInfo.orderType;
            selectReasonId = farDistanceInfo.selectReasonId;
            selectReasonText = farDistanceInfo.selectReasonText;
            picUrl = farDistanceInfo.picUrl;
        } else {
            // Fallback input: the same values come from a bundle, with absent keys defaulting to 0
            // or null.
            locationParams = getIntent().getBundleExtra("LOCAITON_PARAMS_BUNDLE");
            if (locationParams != null) {
                distanceDetails = locationParams.getParcelable("distance_reason");
                destinationLat = locationParams.getInt("DESTINATION_LAT", 0);
                destinationLng = locationParams.getInt("DESTINATION_LNG", 0);
                destinationType = locationParams.getInt("DESTINATION_TYPE", 0);
                locationLat = locationParams.getInt("LOCATION_LAT") / 1E6;
                locationLng = locationParams.getInt("LOCATION_LNG") / 1E6;
                operateType = locationParams.getInt("LOCATION_CORRECT_OPERATE_TYPE");
                orderType = locationParams.getInt("LOCATION_CORRECT_ORDER_TYPE_KEY");
                selectReasonId = locationParams.getString("exception_reason_id");
                selectReasonText = locationParams.getString("exception_reason_text");
            }

            // In this branch the picture URL comes straight from the intent, not from the bundle.
            picUrl = getIntent().getStringExtra("unable_contact_customer_picurl");
        }
        mapView = findViewById(R.id.mapView);
        // The map view needs onCreate with the saved state before initViews calls getMap.
        mapView.onCreate(savedInstanceState);
        // These three values feed the message texts built in buildAlertMsg.
        if (distanceDetails != null) {
            forbiddenTime = distanceDetails.forbiddenTime;
            deductedMoney = distanceDetails.deductedMoney;
            forgotCount = distanceDetails.forgotCount;
        }
        initViews();
    }

    void initViews() {
        titleBar = findViewById(R.id.action_bar);
        titleBar.setTitleText(getString(R.string.dwd_location_correct_title));
        titleBar.setLeftGenericButtonIcon(getResources().getDrawable(R.drawable.dwd_title_close_icon));
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 10071: closed without reporting
                setResult(10071);
                closeActivity();
            }
        });
        titleBar.setGenericButtonVisiable(true);
        Drawable drawable = getResources().getDrawable(R.drawable.dwd_online_service);
        titleBar.setGenericButtonIcon(drawable);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each handled destination type logs its own analytics event and other types log
                // none, but the online service screen opens in every case.
                if (destinationType == 5) {
                    MobclickAgent.onEvent(LocationCorrectActivity.this, "arrive_shop_distance_contact_online_customer_service");
                } else if (destinationType == 8) {
                    MobclickAgent.onEvent(LocationCorrectActivity.this, "leave_shop_distance_contact_online_customer_service");
                } else if (destinationType == 10 || destinationType == 11 || destinationType == 12) {
                    MobclickAgent.onEvent(LocationCorrectActivity.this, "arrive_customer_distance_contact_online_customer_service");
                }
                OnlineServiceManager onlineServiceManager = new OnlineServiceManager(LocationCorrectActivity.this);
                onlineServiceManager.gotoOnlineService();
            }
        });
        reasonGroup = findViewById(R.id.dwd_distance_reason_layout);
        final TextView tipView = findViewById(R.id.dwd_choose_reason_tip);
        // Any selection enables the confirm button and records the new button id for onClick.
        reasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                CNLog.d("checkedId:" + i);
                confirmButton.setEnabled(true);
                checkedId = i;
            }
        });
        confirmButton = findViewById(R.id.dwd_confirm);
        confirmButton.setOnClickListener(this);
        TextView farView = findViewById(R.id.dwd_distance_far_view);
        // Picks the heading and prompt: types 5, 8, 11 and 12 use the 商家 wording, or a separate
        // pair when orderType is 3; all other types use the 客人 wording, or the 站点 wording when
        // platformId is 198.
        if (destinationType == 5 || destinationType == 8 || destinationType == 11 || destinationType == 12) {
            if (orderType == 3) {
                farView.setText(getString(R.string.dwd_location_get_far_tip));
                tipView.setText(getString(R.string.dwd_location_get_far_reason_tip));

            } else {
                farView.setText(getString(R.string.dwd_shop_distance_far));
                tipView.setText(getString(R.string.dwd_distance_far_tip, "商家"));
            }


        } else {
            if (distanceDetails != null && distanceDetails.platformId == 198) {
                farView.setText(getString(R.string.dwd_customer_distance_far2));
                tipView.setText(getString(R.string.dwd_distance_far_tip, "站点"));
            } else {
                farView.setText(getString(R.string.dwd_customer_distance_far));
                tipView.setText(getString(R.string.dwd_distance_far_tip, "客人"));
            }
        }
        // The map is fetched and configured only when it is not set yet.
        if (aMap == null) {
            aMap = mapView.getMap();
            initMap();
        }
        fillReasonList();
    }

    /**
     * Rebuilds the radio list with one radio button and one 1-pixel divider per reason item; a
     * null or empty list leaves the layout as inflated.
     */
    private void fillReasonList() {
        if (distanceDetails != null && distanceDetails.distanceReason != null && distanceDetails.distanceReason.size() > 0) {
            reasonGroup.removeAllViews();
            for (DistanceReasonItem item : distanceDetails.distanceReason) {
                RadioButton rb = new RadioButton(this);
                // Using the position as the id lets onClick index the list with checkedId; indexOf
                // returns the first equal item, so duplicate items would get the same id.
                rb.setId(distanceDetails.distanceReason.indexOf(item));
                rb.setHeight(reasonItemHeight);
                rb.setButtonDrawable(R.drawable.order_abnormal_reason_select);
                rb.setPadding(reasonMargin, 0, 0, 0);
                rb.setText(item.reasonText);
                reasonGroup.addView(rb);
                // Layout params exist only after addView, so height, width and margin are set
                // afterwards; the RadioGroup supplies LinearLayout params, which are margin
                // params, so the cast holds.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rb.getLayoutParams();
                layoutParams.height = reasonItemHeight;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.leftMargin = reasonMargin;
                View lineView = new View(this);
                lineView.setBackgroundColor(getResources().getColor(R.color.ddd_color));
                reasonGroup.addView(lineView);
                ViewGroup.LayoutParams lineLayoutParams = lineView.getLayoutParams();
                // Divider rows are one pixel high and otherwise use the group's default params.
                lineLayoutParams.height = 1;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so the views are already built from the intent values; this only
        // overwrites fields with the values saved by onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        destinationLat = savedInstanceState.getInt("destinationLat");
        destinationLng = savedInstanceState.getInt("destinationLng");
        destinationType = savedInstanceState.getInt("destinationType");
        locationLat = savedInstanceState.getDouble("locationLat");
        locationLng = savedInstanceState.getDouble("locationLng");
        locationParams = savedInstanceState.getBundle("bundle");
        operateType = savedInstanceState.getInt("operateType");
        distanceDetails = savedInstanceState.getParcelable("distanceDetails");
        forbiddenTime = savedInstanceState.getString("forbiddenTime");
        deductedMoney = savedInstanceState.getString("deductedMoney");
        forgotCount = savedInstanceState.getInt("forgotCount");
        selectedReasonType = savedInstanceState.getInt("selectedReasonType");
        orderType = savedInstanceState.getInt("orderType");
        selectReasonId = savedInstanceState.getString("selectReasonId");
        selectReasonText = savedInstanceState.getString("selectReasonText");
        farDistanceInfo = savedInstanceState.getParcelable("farDistanceInfo");
    }

    /**
     * Registers the loaded callback that draws the first markers, then turns off zoom and scroll
     * so the camera framed by refreshMap stays in place.
     */
    private void initMap() {
        aMap.setOnMapLoadedListener(this);
        UiSettings settings = aMap.getUiSettings();
        settings.setLogoPosition(2);
        settings.setZoomControlsEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setScrollGesturesEnabled(false);
        AMapUtil.setMapStyle(this, aMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The texture map view must be told about resume and pause to match the activity
        // lifecycle.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Builds the icon from an inflated view: the user layout for types 10 and 12, the shop layout
     * for any other, with the arrow and tip hidden and the point coloured by the given drawable.
     * Anchor 0.13 across and 1 down puts the icon's bottom edge, near its left, on the coordinate.
     */
    void addDestinationMarker(LatLng latLng, int drawable, int destinationType) {
        View markerView;
        if (destinationType == 10 || destinationType == 12) {
            markerView = LayoutInflater.from(this).inflate(R.layout.dwd_user_marker, null);
        } else {
            markerView = LayoutInflater.from(this).inflate(R.layout.dwd_shop_marker, null);
        }
        View markerPoint = markerView.findViewById(R.id.dwd_marker_point_view);
        View arrowView = markerView.findViewById(R.id.dwd_mark_arrow);
        arrowView.setVisibility(View.GONE);
        View tipLayout = markerView.findViewById(R.id.dwd_mark_tips_layout);
        tipLayout.setVisibility(View.GONE);
        markerPoint.setBackgroundResource(drawable);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(markerView);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.icon(icon);
        markerOptions.anchor(0.13f, 1);
        aMap.addMarker(markerOptions);

    }

    /**
     * Clears all markers and redraws both points, so repeated calls never stack markers; types 5,
     * 8 and 11 use the get background and every other type the send one.
     */
    private void refreshMap() {
        aMap.clear();
        int drawable = R.drawable.dwd_send_bg_1;
        if (destinationType == 5 || destinationType == 8 || destinationType == 11) {
            drawable = R.drawable.dwd_get_bg_1;
        }
        // Destination is converted from millionths here, for example 31230416 / 1E6 = 31.230416.
        addDestinationMarker(new LatLng(destinationLat / 1E6, destinationLng / 1E6), drawable, destinationType);
        addMyLocationMarker();
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(destinationLat / 1E6, destinationLng / 1E6));
        boundsBuilder.include(new LatLng(locationLat, locationLng));
        LatLngBounds bounds = boundsBuilder.build();
        // Frames both points with 150 pixels of padding; the map has no zoom or scroll gestures,
        // so this camera is the only view the rider gets.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a fix with error code 0 is used; a null or failed result does nothing and the
        // screen stays open.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            locationLat = amapLocation.getLatitude();
            locationLng = amapLocation.getLongitude();
            refreshMap();
            // The global position is stored in millionths with truncation, for example 31.2304169
            // * 1E6 becomes 31230416.
            DwdRiderApplication.lat = (int) (locationLat * 1E6);
            DwdRiderApplication.lng = (int) (locationLng * 1E6);
            // Reaching here is how the reason-101 path finishes: the report goes out right after
            // the map shows the new position.
            submitCorrection();
        }
    }

    /**
     * Fills in the result for whichever input style was used: the bundle gets CONSIDER_DISTANCE 0,
     * the reason and the order context, while the FarDistanceInfo gets considerDis 0 and the
     * reason type. Both go into one RESULT_OK intent, and the bundle extra is added even when it
     * is null.
     */
    private void submitCorrection() {
        if (locationParams != null) {
            locationParams.putInt("CONSIDER_DISTANCE", 0);
            locationParams.putInt("SELECTED_REASON_TYPE", selectedReasonType);
            locationParams.putString("unable_contact_customer_picurl", picUrl);
            locationParams.putInt("LOCATION_CORRECT_ORDER_TYPE_KEY", orderType);
            locationParams.putInt("DESTINATION_LAT", destinationLat);
            locationParams.putInt("DESTINATION_LNG", destinationLng);
            locationParams.putString("exception_reason_id", selectReasonId);
            locationParams.putString("exception_reason_text", selectReasonText);
        }
        Intent intent = new Intent();
        if (farDistanceInfo != null) {
            farDistanceInfo.considerDis = 0;
            farDistanceInfo.selectedReasonType = selectedReasonType;
            intent.putExtra("platformId", distanceDetails.platformId);
            intent.putExtra("far_distance_key", (Parcelable) farDistanceInfo);
        }
        intent.putExtra("LOCAITON_PARAMS_BUNDLE", locationParams);
        setResult(RESULT_OK, intent);
        // When the info names a channel, a success message carrying the reason type is posted to
        // that channel as JSON before the screen closes.
        if (farDistanceInfo != null && !TextUtils.isEmpty(farDistanceInfo.channel)) {
            WeexFeedback feedback = new WeexFeedback();
            feedback.channel = farDistanceInfo.channel;
            feedback.result = "success";
            WeexData data = new WeexData();
            data.distanceReason = selectedReasonType;
            feedback.data = data;
            NativeNotifyModule.getInstance().postMessage(farDistanceInfo.channel, JsonUtils.toJSONString(feedback));
        }
        closeActivity();
        Toast.makeText(this, "报备成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view writes its own state into the same bundle it later reads in onCreate.
        mapView.onSaveInstanceState(outState);
        outState.putInt("destinationLat", destinationLat);
        outState.putInt("destinationLng", destinationLng);
        outState.putInt("destinationType", destinationType);
        outState.putDouble("locationLat", locationLat);
        outState.putDouble("locationLng", locationLng);
        outState.putBundle("bundle", locationParams);
        outState.putInt("operateType", operateType);
        outState.putParcelable("distanceDetails", distanceDetails);
        outState.putString("forbiddenTime", forbiddenTime);
        outState.putString("deductedMoney", deductedMoney);
        outState.putInt("forgotCount", forgotCount);
        outState.putInt("selectedReasonType", selectedReasonType);
        outState.putInt("orderType", orderType);
        outState.putString("selectReasonId", selectReasonId);
        outState.putString("selectReasonText", selectReasonText);
        // Stored only when present, so onRestoreInstanceState reads null otherwise.
        if (farDistanceInfo != null) {
            outState.putParcelable("farDistanceInfo", farDistanceInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map and the location client; nulling the client means a later relocate
        // would build a new one.
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        reasonGroup = null;
    }

    /**
     * Requests one high-accuracy fix; the client and options are built on the first call and
     * reused, and each call starts a new request whose result arrives in onLocationChanged.
     */
    public void relocate() {
        MobclickAgent.onEvent(this, "location_again");
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            locationClient.setLocationListener(this);
        }
        locationClient.startLocation();
    }

    /**
     * Uses the plain-degree rider position, which needs no conversion.
     */
    public void addMyLocationMarker() {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(locationLat, locationLng));
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.dwd_my_location_icon));
        markerOptions.draggable(false);
        aMap.addMarker(markerOptions);
    }

    @Override
    public void onMapLoaded() {
        refreshMap();
    }

    private void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same result code and close as the title bar's left button.
        setResult(10071);
        closeActivity();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dwd_confirm) {
            if (distanceDetails != null && distanceDetails.distanceReason != null) {
                // The dialog text for the chosen item is built before the null check, since the
                // two text sources are picked below.
                DistanceReasonItem item = distanceDetails.distanceReason.get(checkedId);
                final AlertMsg alertMsg = buildAlertMsg(item);
                if (item == null) {
                    return;
                }
                // Stored now so that both relocate and submitCorrection see the confirmed reason
                // type.
                selectedReasonType = item.reasonType;
                String titleText;
                String showMessage;
                // For these platform ids, and for order types 3 and 8, the dialog text comes from
                // the item itself; otherwise it comes from buildAlertMsg.
                if (distanceDetails.platformId == 18 || distanceDetails.platformId == 4
                        || distanceDetails.platformId == 193 || distanceDetails.platformId == 194
                        || distanceDetails.platformId == 196 || distanceDetails.platformId == 93
                        || orderType == 3 || orderType == 8
                        || distanceDetails.platformId == 166 || distanceDetails.platformId == 72
                        || distanceDetails.platformId == 410 || distanceDetails.platformId == 168
                        || distanceDetails.platformId == 169) {
                    titleText = item.dialogTitle;
                    showMessage = item.dialogMessage;
                } else {
                    titleText = alertMsg.titleText;
                    showMessage = alertMsg.alertMsg.toString();
                }
                // Left button only closes the dialog, leaving the screen open for another choice;
                // right button closes it and proceeds.
                CustomDialog.showCustom(LocationCorrectActivity.this, titleText, showMessage, getResources().getString(R.string.dwd_i_think_again), getResources().getString(R.string.dwd_apply_for_report),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View paramView) {
                                CustomDialog.close();

                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View paramView) {
                                CustomDialog.close();
                                // 101: location error, locate again before reporting
                                if (selectedReasonType == 101) {
                                    relocate();
                                } else {
                                    submitCorrection();
                                }
                            }
                        }, true);

            }
        }
    }

    /**
     * Title depends on operateType 1 to 4 and the message on the item's reason type; any other
     * operateType leaves the title unset and the message empty, and a reason type not listed for
     * that case also leaves the message empty.
     */
    private AlertMsg buildAlertMsg(DistanceReasonItem item) {
        AlertMsg alertMsg = new AlertMsg();
        CharSequence s = "";
        switch (operateType) {
            case 1:

                alertMsg.titleText = "确认到店";
                if (item.reasonType == 100) {
                    // With forgotCount 0 the first-time text receives "1"; with forgotCount 2 the
                    // second text receives "3" and the deducted money, and that money string is
                    // passed to KeywordUtil.matcherSearch as the keyword with colour c1_dwd. A
                    // null deductedMoney becomes the string "null".
                    if (forgotCount == 0) {
                        s = getString(R.string.dwd_first_forget_msg, String.valueOf(forgotCount + 1));
                    } else if (forgotCount >= 1) {
                        s = KeywordUtil.matcherSearch(this.getResources().getColor(R.color.c1_dwd),
                                getString(R.string.dwd_second_forget_msg, String.valueOf(forgotCount + 1), String.valueOf(deductedMoney), "商家", "到店"),
                                String.valueOf(deductedMoney));
                    }

                } else if (item.reasonType == 101) {
                    s = getString(R.string.dwd_location_error_msg);
                } else if (item.reasonType == 102 || item.reasonType == 105) {
                    s = getString(R.string.dwd_address_error_msg, "商家");
                }


                break;
            case 2:
                alertMsg.titleText = "确认离店";
                if (item.reasonType == 100) {
                    if (forgotCount == 0) {
                        s = getString(R.string.dwd_first_forget_msg, String.valueOf(forgotCount + 1));
                    } else if (forgotCount >= 1) {
                        s = KeywordUtil.matcherSearch(this.getResources().getColor(R.color.c1_dwd),
                                getString(R.string.dwd_second_forget_msg, String.valueOf(forgotCount + 1), String.valueOf(deductedMoney), "商家", "离店"),
                                String.valueOf(deductedMoney));
                    }

                } else if (item.reasonType == 101) {
                    s = getString(R.string.dwd_location_error_msg);
                } else if (item.reasonType == 102 || item.reasonType == 105) {
                    s = getString(R.string.dwd_address_error_msg, "商家");
                }
                break;
            case 3:
                // This case also treats reason 103 as a location error and uses the 客人 wording for
                // address reasons 102, 104, 105 and 106.
                alertMsg.titleText = "确认完成";
                if (item.reasonType == 100) {
                    if (forgotCount == 0) {
                        s = getString(R.string.dwd_first_forget_msg, String.valueOf(forgotCount + 1));
                    } else if (forgotCount >= 1) {
                        s = KeywordUtil.matcherSearch(this.getResources().getColor(R.color.c1_dwd),
                                getString(R.string.dwd_second_forget_msg, String.valueOf(forgotCount + 1), String.valueOf(deductedMoney), "客人", "完成"),
                                String.valueOf(deductedMoney));
                    }

                } else if (item.reasonType == 101 || item.reasonType == 103) {
                    s = getString(R.string.dwd_location_error_msg);
                } else if (item.reasonType == 104 || item.reasonType == 106 || item.reasonType == 102 || item.reasonType == 105) {
                    s = getString(R.string.dwd_address_error_msg, "客人");
                }
                break;
            case 4:
                // Address wording here is chosen by reasons 110 and 111, while 102 and 105 get no
                // message.
                alertMsg.titleText = "确认回执送达";
                if (item.reasonType == 100) {
                    if (forgotCount == 0) {
                        s = getString(R.string.dwd_first_forget_msg, String.valueOf(forgotCount + 1));
                    } else if (forgotCount >= 1) {
                        s = KeywordUtil.matcherSearch(this.getResources().getColor(R.color.c1_dwd),
                                getString(R.string.dwd_second_forget_msg, String.valueOf(forgotCount + 1), String.valueOf(deductedMoney), "商家", "完成"),
                                String.valueOf(deductedMoney));
                    }

                } else if (item.reasonType == 101 || item.reasonType == 103) {
                    s = getString(R.string.dwd_location_error_msg);
                } else if (item.reasonType == 110 || item.reasonType == 111) {
                    s = getString(R.string.dwd_address_error_msg, "商家");
                }
                break;
        }
        alertMsg.alertMsg = s;
        return alertMsg;
    }


}
