package com.weldaro.rider.activity.order;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ObservableScrollView;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.MoneyUtil;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.map.RiderInfoWindow;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.map.RideRouteOverlay;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.AlipaySignResult;
import com.weldaro.rider.model.CustomerSiteInfo;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.util.alipay.AlipayUtil;
import com.weldaro.rider.weex.FlashWeexManager;
import java.util.ArrayList;

/**
 * Order detail screen: draws the rider, shop and customer on an AMap with a riding route, and
 * handles the Alipay payment and order finishing.
 */
public class OrderDetailsActivity extends BaseDaggerActivity implements RiderRoutePlanTask.OnRouteCalculateListener, AMap.OnMapLoadedListener, View.OnClickListener, OrderDetailContract.View {

    private AMap aMap;
    ObservableScrollView scrollView;
    SwipeRefreshLayout orderDetailsPullRefreshView;
    private Marker locationMarker;
    private RiderRoutePlanTask routeTask;
    TextView orderDistanceView;
    TextView robOrderView;
    View naviView;
    private boolean isFromGrabOrder = false;

    private ArrayList<LatLng> latLngList;
    private int orangeColor;
    private boolean isMapLoaded;
    private Handler handler;

    private OrderDetails mOrderDetails;
    private double mStartLat;
    private double mStartLng;
    private double mEndLat;
    private double mEndLng;

    private RpcExcutor<AlipaySignResult> alipaySignExcutor;


    /**
     * After a successful payment, ask whether to mark the order finished. On confirm, a finish
     * operation is sent with the rider's current location.
     */
    private void onPaySucess() {
        customAlert(getString(R.string.dwd_pay_sucess_tips), getString(R.string.dwd_mark_finish),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        // The dialog can be confirmed before order details have loaded. In that
                        // case nothing is sent.
                        if (mOrderDetails == null) {
                            return;
                        }
                        OrderOperationParams orderOperationParams = new OrderOperationParams();
                        orderOperationParams.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        orderOperationParams.from = "from_order_detail";
                        orderOperationParams.orderId = mOrderDetails.id;
                        orderOperationParams.lat = DwdRiderApplication.lat;
                        orderOperationParams.lng = DwdRiderApplication.lng;
                        orderOperationParams.groupId = mOrderDetails.groupId;
                        orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        orderOperationParams.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                    }
                }, getString(R.string.dwd_so_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                }, false);
    }


    private void onPayFail() {
        // Single-button alert; the second button has an empty label and no listener.
        customAlert(getString(R.string.dwd_pay_fial_tips), getString(R.string.i_got_it), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        }, "", null, false);
    }

    private void alipayStart(double totalFee, String productName) {
        // A non-positive fee or an empty product name ends the call without any message.
        if (totalFee <= 0 || TextUtils.isEmpty(productName)) {
            return;
        }
        // The fee is rounded to two decimal places before being sent as a string.
        String totalFeeStr = String.valueOf(MoneyUtil.round(totalFee, 2));
        String tradeNo = AlipayUtil.createOutTradeNo(DwdRiderApplication.getInstance().getCityId(), productName);
        alipaySignExcutor.start(tradeNo, productName, totalFeeStr);
    }

    private void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The
                // result is passed back through zfbHandler with what = 1.
                PayTask alipay = new PayTask(OrderDetailsActivity.this);

                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;

                zfbHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setUpMap() {
        if (aMap == null) {
            return;
        }
        aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
        // Gestures are switched off and then on again, so the net result is that all gestures are
        // enabled.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setAllGesturesEnabled(true);
        AMapUtil.setMapStyle(this, aMap);
        riderInfoWindow = new RiderInfoWindow(this);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                gotoMap();
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // While a finger is on the map, keep the scroll view from taking the drag
                        // and disable pull-to-refresh, so panning the map neither scrolls the page
                        // nor starts a refresh. ACTION_UP gives both back.
                        scrollView.requestDisallowInterceptTouchEvent(true);
                        orderDetailsPullRefreshView.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollView.requestDisallowInterceptTouchEvent(false);
                        orderDetailsPullRefreshView.setEnabled(true);
                        break;
                }
            }
        });
    }


    @Override
    public void onMapLoaded() {
        // Setting this flag lets pending animateCamera retries take effect.
        isMapLoaded = true;
        // Rider coordinates are stored as integer microdegrees, with 0 meaning "no fix yet". For
        // example, 31230000 / 1e6 = 31.23 degrees.
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6)));
        }
    }

    @Override
    public void onRouteCalculate(RouteResult result, int errorCode) {
        drawRoute(result, errorCode);
    }

    void drawRoute(RouteResult result, int errorCode) {
        // 1000 is the only success code. 1802, 1804 and 1806 are reported as network failures; any
        // other code gets the route error text.
        if (errorCode != 1000 || result == null) {
            if (errorCode == 1802 || errorCode == 1804 || errorCode == 1806) {
                //网络故障
                toast(getString(R.string.network_error), Toast.LENGTH_SHORT);
            } else {
                // 其它故障
                toast(naviView != null && naviView.getVisibility() == View.VISIBLE ? getString(R.string.error_route_result_walk) : getString(R.string.error_route_result_walk_his), Toast.LENGTH_SHORT);
            }
            drawRouteExceReport(errorCode, result);
            return;
        }
        // Only riding results are drawn. Any other result type is ignored without a message.
        if (!(result instanceof RideRouteResult)) {
            return;
        }
        RideRouteResult rideRouteResult = (RideRouteResult) result;
        // A successful response with no paths still shows the error toast and re-fits the points
        // drawn earlier.
        if (rideRouteResult.getPaths() == null || rideRouteResult.getPaths().size() == 0) {
            // 未检测到路径规划
            toast(naviView != null && naviView.getVisibility() == View.VISIBLE ? getString(R.string.error_route_result_walk) : getString(R.string.error_route_result_walk_his), Toast.LENGTH_SHORT);
            drawRouteExceReport(errorCode, result);
            zoomToSpan();
            return;
        }

        // Only the first returned path is drawn.
        RidePath ridePath = rideRouteResult.getPaths().get(0);

        LatLonPoint endPos = result.getTargetPos();
        RideRouteOverlay drivingRouteOverlay = new RideRouteOverlay(this, aMap, ridePath,
                rideRouteResult.getStartPos(),
                endPos);
        drivingRouteOverlay.removeFromMap();
        double endLat = drivingRouteOverlay.endPoint.latitude;
        double endLng = drivingRouteOverlay.endPoint.longitude;

        int colour = drivingRouteOverlay.getOrangeColor();
        // Treat the route as ending at the shop when both ends lie within 10 microdegrees of it.
        // With shopLat 31230000, an end at 31.230008 gives 31230008 - 31230000 = 8 < 10, so the
        // shop-leg colour is used instead of the default.
        if (Math.abs(endLat * 1E6 - mOrderDetails.shopLat) < 1000 * 0.01 &&
                Math.abs(endLng * 1E6 - mOrderDetails.shopLng) < 1000 * 0.01) {
            colour = drivingRouteOverlay.getBlueColor();
        }

        drivingRouteOverlay.addToMap(colour);
        ArrayList<LatLng> li = drivingRouteOverlay.getLatLngList();
        // Each successful route adds its points to the same list, so zoomToSpan frames every leg
        // drawn so far, not just the latest one.
        if (latLngList == null) {
            latLngList = li;
        } else {
            latLngList.addAll(li);
        }
        // The distance line is shown only for status 100 when the path has length and the server
        // sent a distance text. Otherwise it is hidden.
        if (mOrderDetails.status == 100 && ridePath.getDistance() > 0 && !TextUtils.isEmpty(mOrderDetails.distanceToCustomer)) {
            orderDistanceView.setVisibility(View.VISIBLE);
            orderDistanceView.setText(getString(R.string.dwd_order_distance, mOrderDetails.distanceToCustomer));
        } else {
            orderDistanceView.setVisibility(View.GONE);
        }
        zoomToSpan();

    }

    private RiderInfoWindow riderInfoWindow;

    private boolean isPopWindowUp;

    private void addRiderMarkerToMap() {
        // Statuses 98, 99 and 100 get no live rider marker.
        if (mOrderDetails.status == 98 || mOrderDetails.status == 99 || mOrderDetails.status == 100)
            return;
        // Remove the previous rider marker first so that only one stays on the map.
        if (locationMarker != null) {
            locationMarker.destroy();
        }

        String destDistance = mOrderDetails.distanceToDestination;

        BitmapDescriptor layerBitmapDes = BitmapDescriptorFactory.fromResource(R.drawable.dwd_dot);
        MarkerOptions addRiderOptions = new MarkerOptions();
        addRiderOptions.position(new LatLng(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6));
        addRiderOptions.draggable(false);
        addRiderOptions.title(destDistance);
        addRiderOptions.snippet(TextUtils.isEmpty(mOrderDetails.agingText) ? "" : mOrderDetails.agingText);
        addRiderOptions.icon(layerBitmapDes);
        // Status 0 shows the rider, shop and customer markers instead. The options built above are
        // not used.
        if (mOrderDetails.status == 0) {
            addMarkersToMap();
            return;
        }
        if (mOrderDetails.status == 5 || mOrderDetails.status == 10) {
            // Both values are in microdegrees. When the rider is south of the shop, the info
            // window opens downward and is shifted 75 dp so it does not cover the marker.
            if (DwdRiderApplication.lat >= mOrderDetails.shopLat) {
                isPopWindowUp = true;
            } else {
                isPopWindowUp = false;
                addRiderOptions.setInfoWindowOffset(0, DisplayUtil.dip2px(this, 75));
            }
            riderInfoWindow.setPopDirection(isPopWindowUp);
        } else if (mOrderDetails.status == 15) {
            if (DwdRiderApplication.lat >= mOrderDetails.customerLat) {
                isPopWindowUp = true;
            } else {
                addRiderOptions.setInfoWindowOffset(0, DisplayUtil.dip2px(this, 75));
                isPopWindowUp = false;
            }
            riderInfoWindow.setPopDirection(isPopWindowUp);
        }
        aMap.setInfoWindowAdapter(riderInfoWindow);
        locationMarker = aMap.addMarker(addRiderOptions);
        locationMarker.showInfoWindow();
    }


    private void addMarkersToMap() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            b.include(new LatLng(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6));
            setMarker(DwdRiderApplication.lat, DwdRiderApplication.lng, 0);
        }
        if (mOrderDetails == null) return;
        // For orderType 10 in status 10 or 15, the shop is left out of both the markers and the
        // camera bounds.
        if (!(mOrderDetails.orderType == 10 && (mOrderDetails.status == 10 || mOrderDetails.status == 15))) {
            int shopLat = mOrderDetails.shopLat;
            int ShopLng = mOrderDetails.shopLng;
            if (shopLat != 0 && ShopLng != 0) {
                b.include(new LatLng(shopLat / 1e6, ShopLng / 1e6));
                setMarker(shopLat, ShopLng, 1);
            }
        }
        // When site entries exist, each one gets a customer marker and the single
        // customerLat/customerLng pair is ignored.
        if (mOrderDetails.customerSiteInfo != null && mOrderDetails.customerSiteInfo.size() > 0) {
            for (int i = 0; i < mOrderDetails.customerSiteInfo.size(); i++) {
                CustomerSiteInfo siteInfo = mOrderDetails.customerSiteInfo.get(i);
                setCustomerMarker(b, siteInfo.acustomerLat, siteInfo.acustomerLng);
            }
        } else {
            setCustomerMarker(b, mOrderDetails.customerLat, mOrderDetails.customerLng);
        }
        animateCamera(b.build());
    }

    private void setCustomerMarker(LatLngBounds.Builder b, int customerLat, int customerLng) {
        // A zero coordinate counts as unknown and is skipped. orderType 3 never shows a customer
        // marker, which matches gotoMap sending 0 for its customer coordinates.
        if (customerLat != 0 && customerLng != 0) {
            if (mOrderDetails.orderType != 3) {
                b.include(new LatLng(customerLat / 1e6, customerLng / 1e6));
                setMarker(customerLat, customerLng, 2);
            }
        }
    }

    /**
     * 间断轨迹展示单，将所有点全部展现到地图上
     */
    private void zoomToSpan() {
        if (latLngList != null) {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (LatLng li : latLngList) {
                b.include(li);
            }
            animateCamera(b.build());
        }
    }


    private void animateCamera(final LatLngBounds latLngBounds) {
        try {
            if (aMap != null) {
                if (!isMapLoaded) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    // Retry every 1000 ms until onMapLoaded sets isMapLoaded, because the bounds
                    // are only applied to a loaded map. The handler is created lazily on the first
                    // calling thread, which must have a Looper.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateCamera(latLngBounds);
                        }
                    }, 1000);
                } else {
                    // Fit the bounds with 80 dp of padding. Any exception from the camera move is
                    // swallowed.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, DisplayUtil.dip2px(this, 80)));
                }
            }
        } catch (Exception e) {
        }
    }

    void setMarker(int lat, int lng, int flag) {
        int pic = 0;
        // Flag 0 is the rider, 1 the shop (platform 168 uses a different icon), and 2 the
        // customer.
        if (flag == 0) {
            pic = R.drawable.dwd_map_rider_icon;
        } else if (flag == 1) {
            if (mOrderDetails.platformId == 168) {
                pic = R.drawable.dwd_buy_icon;
            } else {
                pic = R.drawable.dwd_take_icon;
            }
        } else if (flag == 2) {
            pic = R.drawable.dwd_send_icon;
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), pic));
        MarkerOptions addRiderOptions = new MarkerOptions();
        addRiderOptions.position(new LatLng(lat / 1e6, lng / 1e6));
        addRiderOptions.draggable(false);
        addRiderOptions.icon(bitmapDescriptor);
        // Anchor values are fractions of the icon's width and height: 13% from the left and 90%
        // from the top sit on the coordinate.
        addRiderOptions.anchor((float) 0.13, (float) 0.9);
        addRiderOptions.infoWindowEnable(false);
        Marker tempMarker = aMap.addMarker(addRiderOptions);
        // Only the rider marker is kept in locationMarker, so addRiderMarkerToMap can destroy it
        // later. Shop and customer markers are not tracked.
        if (flag == 0) {
            locationMarker = tempMarker;
        }

    }

    /**
     * 路径规划
     *
     * @param startLat
     * @param startLng
     * @param endLat
     * @param endLng
     */
    private void searchRoute(int startLat, int startLng, int endLat, int endLng) {
        // Any zero coordinate means the position is unknown, so no search is made.
        if (0 == startLat || 0 == startLng || 0 == endLat || 0 == endLng) {
            return;
        }
        LocationEntity fromLoci = new LocationEntity();
        fromLoci.lat = startLat / 1e6;
        fromLoci.lng = startLng / 1e6;
        LocationEntity toLoci = new LocationEntity();
        toLoci.lat = endLat / 1e6;
        toLoci.lng = endLng / 1e6;
        // The last requested endpoints, in degrees, are stored even when routeTask is null and no
        // search runs.
        mStartLat = fromLoci.lat;
        mStartLng = fromLoci.lng;
        mEndLat = toLoci.lat;
        mEndLng = toLoci.lng;
        if (routeTask != null) {
            routeTask.search(fromLoci, toLoci, 1);
        }
    }

    //点击地图进入地图界面
    void gotoMap() {
        // From grab-order, every value is passed as a string, and customer coordinates are sent as
        // 0 for orderType 3. Otherwise, only statuses 98 to 100 open a map; other statuses do
        // nothing.
        if (isFromGrabOrder) {
            Intent intent = new Intent(this, OrderMapActivity.class);
            intent.putExtra("shopLat", String.valueOf(mOrderDetails.shopLat));
            intent.putExtra("shopLng", String.valueOf(mOrderDetails.shopLng));
            intent.putExtra("customerLat", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLat));
            intent.putExtra("customerLng", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLng));

            // The grab-order button text is passed only while that button is visible.
            if (robOrderView.getVisibility() == View.VISIBLE)
                intent.putExtra("rob_order_text", robOrderView.getText().toString());
            intent.putExtra("orderType", String.valueOf(mOrderDetails.orderType));
            intent.putExtra("platformId", String.valueOf(mOrderDetails.platformId));
            /**
             * 将所有的地址点的经纬度坐标传递给地图界面
             */
            intent.putParcelableArrayListExtra("order_customer_site", (ArrayList) mOrderDetails.customerSiteInfo);

            startActivity(intent);
        } else if (mOrderDetails.status == 98 || mOrderDetails.status == 99 || mOrderDetails.status == 100) {
            showOrderMap();
        }
    }


    //进入商品详情
    void showGoodsDetail() {
        // Goods details exist only for these platforms or for orderType 9. For everything else,
        // the click does nothing.
        if (mOrderDetails.platformId == 72 || mOrderDetails.platformId == 166 || mOrderDetails.platformId == 410 || mOrderDetails.orderType == 9) {
            String uri = String.format("heMa/HemaGoodsInfoView.js?orderId=%s&sourceFromWeex=%s&orderType=%s&channel=pageRefresh", mOrderDetails.id, 0, mOrderDetails.orderType);
            FlashWeexManager.getInstance().startActivityFromWeex(this, uri);
        }
    }

    /**
     * 跳转到第三方地图导航
     *
     * @param address
     * @param lat
     * @param lng
     */
    void gotoNavi(String address, double lat, double lng) {
        NaviSelectDialog naviSelectDialog = new NaviSelectDialog(this);
        naviSelectDialog.setData(address, lat, lng);
        naviSelectDialog.show();
    }

    private void refreshBtnStatus(OrderDetails detail, TextView btnTv) {
        int btnValue = detail.btnValue;
        // orderType 5 on platform 81 has its own colour table. Values not listed there keep the
        // current background.
        if (detail.orderType == 5 && detail.platformId == 81) {
            BtnValueEnum value = BtnValueEnum.toEnum(btnValue);
            switch (value) {
                case BTN_VALUE_30:
                    btnTv.setBackgroundColor(getResources().getColor(R.color.green_color));
                    break;
                case BTN_VALUE_35:
                    btnTv.setBackgroundColor(getResources().getColor(R.color.blue_color));
                    break;
                case BTN_VALUE_40:
                    btnTv.setBackgroundColor(getResources().getColor(R.color.c1_dwd));
                    break;
                case BTN_VALUE_45:
                    btnTv.setBackgroundColor(Color.parseColor("#f54643"));
                    break;
                default:
                    break;
            }
        } else if (btnValue == BtnValueEnum.BTN_VALUE_4.getValue() || btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
            btnTv.setBackgroundColor(getResources().getColor(R.color.green_color));
        } else if (btnValue == BtnValueEnum.BTN_VALUE_15.getValue()) {
            btnTv.setBackgroundColor(Color.parseColor("#20a0ff"));
        } else if (btnValue == BtnValueEnum.BTN_VALUE_22.getValue()) {
            btnTv.setBackgroundColor(Color.parseColor("#1C8FE5"));
        } else if (btnValue == BtnValueEnum.BTN_VALUE_23.getValue() || btnValue == BtnValueEnum.BTN_VALUE_25.getValue()) {
            btnTv.setBackgroundColor(getResources().getColor(R.color.c1_dwd));
        } else if (btnValue == BtnValueEnum.BTN_VALUE_24.getValue()) {
            if (detail.orderType == 3) {
                btnTv.setBackgroundColor(getResources().getColor(R.color.blue_color));
            } else {
                btnTv.setBackgroundColor(getResources().getColor(R.color.c1_dwd));
            }
        } else {
            // Any other button value falls back to blue.
            btnTv.setBackgroundColor(getResources().getColor(R.color.blue_color));
        }
    }


}
