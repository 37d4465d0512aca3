package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.milavan.foundation.view.WrapViewGroup;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.ObservableScrollView;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.PhoneUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.fragment.ExpressListFragment;
import com.weldaro.rider.activity.map.RiderInfoWindow;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.AlipaySignResult;
import com.weldaro.rider.model.GoodsReport;
import com.weldaro.rider.model.GotoWorkResult;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.GrabResult;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.RiderInfo;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.VirtualMobile;
import com.weldaro.rider.model.VoiceStatusResult;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.OrderQueryApiManager;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.H5RpcApi;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.mvp.ui.order.OrderDetailPresenterImpl;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.rpc.api.NewRpcApi;
import com.weldaro.rider.ui.widget.CustomRelativeLayoutView;
import com.weldaro.rider.util.alipay.Result;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen showing the details of a single order.
 */
public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {
    private static final String CHANNEL_MODIFY_VISIT_TIME = "modifyDoorTimeChannelName";
    private static final int MARKER_TYPE_CUSTOMER = 2;
    private static final int MARKER_TYPE_LOCATION = 0;
    private static final int MARKER_TYPE_SHOP = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private AMap aMap;
    CustomRelativeLayoutView abnormalReasonView;
    CustomRelativeLayoutView advanceView;
    private RpcExcutor<AlipaySignResult> alipaySignExcutor;
    RelativeLayout appealStatusBar;
    CustomRelativeLayoutView arriveShopTimeView;
    View backButton;
    View backView;
    TextView batchGroupView;
    View batchLayout;
    TextView batchNumberView;
    View buyGoodsTipView;
    TextView cancelPunishmentView;
    View cancelReasonLayout;
    CustomRelativeLayoutView cancelReasonView;
    CustomRelativeLayoutView certificationView;
    private RpcExcutor<SuccessResult> changeCityExcutor;
    private long clickTm;
    CustomRelativeLayoutView collectView;
    RelativeLayout complaintStatusBar;
    View complaintView;
    View contactCustomerDes;
    View contactCustomerView;
    View contactShopView;
    private int currRiderStatus;
    private int currentIndex;
    TextView customerPhoneView;
    View customerServiceView;
    private int darkGrayColor;
    TextView deliveryAddressView;
    TextView deliveryNameView;
    View distanceLineView;
    TextView distanceToCustomerView;
    TextView distanceToShopView;
    TextView expressCountView;
    private String expressEnableOrderId;
    View expressInfoLine;
    View expressInfoView;
    private boolean expressListExist;
    View expressListView;
    TextView expressNotScannedView;
    CustomRelativeLayoutView finishTimeView;
    View foodsReadyLayout;
    private ExpressListFragment fragment;
    View fullBeiOrderSizeLayout;
    TextView fullBeiOrderSizeTextView;
    View getFoodView;
    private MtopRpcExcutor<OrderDetails> getMtopOrderDetailsExcutor;
    private RpcExcutor<OrderDetails> getOrderDetailsExcutor;
    private RpcExcutor<RiderInfo> getRiderInfoExecutor;
    View getShowGoodsPictureView;
    private RpcExcutor<VirtualMobile> getVirtualMobileExcutor;
    private RpcExcutor<VoiceStatusResult> getVoiceStatusExecutor;
    private RpcExcutor<WorkingAreaResult> getWorkingAreaExcutor;
    CustomRelativeLayoutView goodsAmountView;
    View goodsExceptionTipLayout;
    TextView goodsExceptionTipView;
    CustomRelativeLayoutView goodsInfoView;
    View goodsPictureLayout;
    CustomRelativeLayoutView goodsTypeView;
    private RpcExcutor<GotoWorkResult> gotoWorkExcutor;
    private RpcExcutor<GrabResult> grabExcutor;
    private GrabOrderListResult grabOrderListResult;
    private int grayColor;
    private Handler handler;
    View headerView;
    ImageView incomeArrowView;
    LinearLayout incomeLayout;
    TextView incomeTotalView;
    CustomRelativeLayoutView incomeView;
    ImageView inviteView;
    private int isFromHistoryTab;
    private boolean isHistoryOrder;
    private boolean isMapLoaded;
    private boolean isPopWindowUp;
    private boolean isRefresh;
    private RpcExcutor<RquireTimeResult> judgeRquireTimeExcutor;
    TextView labelIncView;
    private long lastArraiveClickTime;
    private long lastClickTime;
    private long lastFinishClickTime;
    private long lastLeaveClickTime;
    TextView lastOrderView;
    CustomRelativeLayoutView lastView;
    private ArrayList<LatLng> latLngList;
    CustomRelativeLayoutView leaveShopTimeView;
    View lineView;
    private Marker locationMarker;
    private double mEndLat;
    private double mEndLng;
    TextureMapView mMapView;
    private OrderDetails mOrderDetails;
    private String mOrderId;
    private double mStartLat;
    private double mStartLng;
    private String matchingDegree;
    View modifyVisitTimeLineView;
    View modifyVisitTimeView;
    LinearLayout moreMenuList;
    View moreView;
    private MtopRpcExcutor<GrabResult> mtopGrabExcutor;
    View naviView;
    @H5RpcApi
    @Inject
    NewRpcApi newRpcApi;
    TextView nextOrderView;
    ImageView objectionView;
    View obtainPaperView;
    TextView oldCustomerAddressView;
    CustomRelativeLayoutView oldOrderIdView;
    CustomRelativeLayoutView openBoxView;
    View operateLayout;
    private int orangeColor;
    CustomRelativeLayoutView orderBarcodeView;
    CustomRelativeLayoutView orderDeliveredTimeView;
    View orderDetailsLayout;
    SwipeRefreshLayout orderDetailsPullRefreshView;
    TextView orderDistanceView;
    CustomRelativeLayoutView orderIdView;
    private int orderIndex;
    String orderMapTitle;
    @Inject
    OrderQueryApiManager orderQueryApiManager;
    View orderRobbedLayout;
    View orderTagLayout;
    WrapViewGroup orderTagView;
    private String orderTime;
    CustomRelativeLayoutView orderTimeView;
    private int orderType;
    @Inject
    OrderDetailPresenterImpl presenter;
    View printExpressLayout;
    TextView printExpressStatusView;
    TextView printExpressTextView;
    View qaView;
    private RpcExcutor<GoodsReport> queryGoodsReportExcutor;
    View receivedOrderLayout;
    LinearLayout receivingAddressLayout;
    TextView receivingAddressView;
    TextView receivingNameView;
    private int redColor;
    View remarkSplitView;
    CustomRelativeLayoutView remarkView;
    private RpcExcutor<SuccessResult> reportFoodsNotReadyExcutor;
    TextView reportFoodsNotReadyView;
    CustomRelativeLayoutView returnNumberView;
    @Inject
    RiderInfoApiManager riderInfoApiManager;
    private RiderInfoWindow riderInfoWindow;
    private String robGroupId;
    private ArrayList<String> robOrderIds;
    View robOrderOperateLayout;
    TextView robOrderView;
    private RiderRoutePlanTask routeTask;
    private Bundle savedInstanceState;
    private int scrollToGoodsInfo;
    ObservableScrollView scrollView;
    CustomRelativeLayoutView sendBackTmView;
    TextView sendErrorView;
    TextView shopGuideView;
    TextView shopPhoneView;
    View showGoodsPictureLayout;
    CustomRelativeLayoutView signView;
    View sopLayout;
    TextView sopMessageView;
    private int sortType;
    LinearLayout statusBar;
    View stickyFooterView;
    ImageView stickyIconView;
    TextView takeGoodsView;
    LinearLayout timeAssessLayout;
    String title;
    View totalIncomeLayout;
    TextView totalIncomeMsgView;
    TextView totalIntegralView;
    RelativeLayout unableDeliverStatusBar;
    View viewExpressPaperView;
    View viewGoodsPicture;
    CustomRelativeLayoutView waybillNoView;
    CustomRelativeLayoutView weighingPriceView;
    CustomRelativeLayoutView weightView;
    View zoomMapView;
    private Map<String, Boolean> runningState = new HashMap<>();
    private boolean isFromPush = false;
    private boolean isFromWebView = false;
    private boolean isFromGrabOrder = false;
    private boolean isFromOrderDetail = true;
    private boolean refresh = false;

    // Receives the result of an Alipay payment
    Handler zfbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only the status "9000" counts as a successful payment. "8000" and every
                    // other status, including a null result, take the same failure path.
                    String resultStatus = new Result((String) msg.obj).resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySucess();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        onPayFail();
                    } else {
                        onPayFail();
                    }
                    break;
                }
                // A check message always ends as a failed payment, whatever its payload.
                case SDK_CHECK_FLAG:
                    onPayFail();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept because initView passes it on to mMapView.onCreate later, after the views exist.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Injection must happen before initView, which calls presenter.onAttach and relies on the
        // injected API managers.
        getActivityComponent().inject(this);

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("orderId");
        orderTime = intent.getStringExtra("ORDER_TIME");
        isFromGrabOrder = intent.getBooleanExtra("IS_FROM_GRAB_ORDER", false);
        // The grab-order extras are read only when this flag is set. Otherwise the fields keep
        // their earlier values, or their defaults on first launch.
        if (isFromGrabOrder) {
            orderIndex = intent.getIntExtra("ORDER_INDEX", 0);
            matchingDegree = intent.getStringExtra("ORDER_MATCH_DEGREE");
            robGroupId = intent.getStringExtra("GROUP_ID");
            robOrderIds = intent.getStringArrayListExtra("ROB_ORDER_IDS");
            // Only onCreate reads the list result and sort type. onNewIntent leaves both as they
            // were set by the first intent.
            grabOrderListResult = intent.getParcelableExtra("ROB_ORDER_LIST_RESULT");
            sortType = intent.getIntExtra("ROB_ORDER_LIST_SORT_TYPE", 0);
            currRiderStatus = intent.getIntExtra("RIDER_STATUS", 0);
            LogAgent.logRobOrderDetailCount(mOrderId);
        }
        String jumpFrom = intent.getStringExtra("jump_from");
        // Neither source flag is ever set back to false. Once a push or webview launch sets one,
        // it stays set for the life of this instance, even across onNewIntent.
        if (TextUtils.equals("push_receiver", jumpFrom)) {
            isFromPush = true;
        } else if (TextUtils.equals("WEBVIEW_FROM", jumpFrom)) {
            isFromWebView = true;
        }
        // The history fields change only when the intent carries "isHistory". An intent without it
        // keeps the previous history state.
        if (intent.hasExtra("isHistory")) {
            isHistoryOrder = intent.getBooleanExtra("isHistory", false);
            isFromHistoryTab = intent.getIntExtra("is_history_tab", 0);
        }

        scrollToGoodsInfo = intent.getIntExtra("scroll_to_goods_info", 0);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launching intent here, so every value is read from the new
        // intent passed in. currentIndex is not reset, and mOrderId comes straight from the extra,
        // not from robOrderIds.
        mOrderId = intent.getStringExtra("orderId");
        orderTime = intent.getStringExtra("ORDER_TIME");
        isFromGrabOrder = intent.getBooleanExtra("IS_FROM_GRAB_ORDER", false);
        if (isFromGrabOrder) {
            orderIndex = intent.getIntExtra("ORDER_INDEX", 0);
            matchingDegree = intent.getStringExtra("ORDER_MATCH_DEGREE");
            robGroupId = intent.getStringExtra("GROUP_ID");
            robOrderIds = intent.getStringArrayListExtra("ROB_ORDER_IDS");
            currRiderStatus = intent.getIntExtra("RIDER_STATUS", 0);
            LogAgent.logRobOrderDetailCount(mOrderId);
        }
        String jumpFrom = intent.getStringExtra("jump_from");
        if (TextUtils.equals("push_receiver", jumpFrom)) {
            isFromPush = true;
        } else if (TextUtils.equals("WEBVIEW_FROM", jumpFrom)) {
            isFromWebView = true;
        }
        if (intent.hasExtra("isHistory")) {
            isHistoryOrder = intent.getBooleanExtra("isHistory", false);
            isFromHistoryTab = intent.getIntExtra("is_history_tab", 0);
        }
        refreshOrderDetails(false);
    }

    void initView() {
        // The view must be attached before the first refresh below, so that results have somewhere
        // to go.
        presenter.onAttach(this);
        handler = new Handler();
        orangeColor = getResources().getColor(R.color.orange_color);
        darkGrayColor = getResources().getColor(R.color.dark_gray_color);
        redColor = getResources().getColor(R.color.c11_dwd);
        grayColor = getResources().getColor(R.color.c3_dwd);
        // The map view's onCreate must run before getMap, and it receives the saved state stored
        // in onCreate.
        mMapView.onCreate(savedInstanceState);
        // The null check makes setUpMap run only once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        // Route results come back to this activity through onRouteCalculate. It is registered
        // before the first refresh, which may start a route.
        routeTask = new RiderRoutePlanTask(OrderDetailsActivity.this);
        routeTask.addRouteCalculateListener(OrderDetailsActivity.this);
        labelIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailsActivity.this, OrderDetailIncActivity_.class);
                intent.putExtra("oderdetail_datas", mOrderDetails);
                startActivity(intent);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        orderDetailsPullRefreshView.setColorSchemeColors(getResources().getColor(R.color.c1_dwd),
                getResources().getColor(R.color.c1_dwd),
                getResources().getColor(R.color.c1_dwd),
                getResources().getColor(R.color.c1_dwd));
        orderDetailsPullRefreshView.setProgressBackgroundColorSchemeColor(Color.WHITE);
        orderDetailsPullRefreshView.setSize(SwipeRefreshLayout.DEFAULT);
        orderDetailsPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrderDetails(false);
            }
        });
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, boolean toRefresh, int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollStateChanged(ObservableScrollView scrollView, int newState) {
                // For example, with a screen 1080 wide, a button 120 wide and a right margin of
                // 30, scrolling moves it to x = 1020, half off screen. Going idle moves it back to
                // x = 930.
                float w = inviteView.getWidth();
                int margin = ((ViewGroup.MarginLayoutParams) inviteView.getLayoutParams()).rightMargin;
                float screenWidth = PhoneUtils.getScreenWidth(OrderDetailsActivity.this);
                // While scrolling the invite button is half hidden at the screen edge
                switch (newState) {
                    // State 1 hides the button halfway and state 0 restores it. Any other state
                    // leaves it where it is.
                    case 1:
                        inviteView.animate().x(screenWidth - w / 2);
                        break;
                    case 0:
                        inviteView.animate().x(screenWidth - w - margin);
                        break;
                }
            }
        });
        stickyFooterView.setOnClickListener(this);
        qaView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        // The executors are created before refreshOrderDetails(true) below.
        initRpcExcutor();
        // 抢单列表的单子从订单详情列表第一个单子开始展示
        if (isFromGrabOrder && robOrderIds != null && robOrderIds.size() > 0) {
            // When the list is null or empty, mOrderId stays as the "orderId" extra.
            currentIndex = 0;
            mOrderId = robOrderIds.get(currentIndex);
        }
        // This is the first load, done only after the map, route task, listeners and executors are
        // ready.
        refreshOrderDetails(true);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        printExpressStatusView.setOnClickListener(this);
        viewExpressPaperView.setOnClickListener(this);
        obtainPaperView.setOnClickListener(this);
        shopGuideView.setOnClickListener(this);

        setBoldStyle(deliveryNameView);
        setBoldStyle(receivingNameView);
        setBoldStyle(receivingAddressView);
        setBoldStyle(deliveryAddressView);
        // The previous customer address is shown struck through.
        oldCustomerAddressView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        initChannel();
    }

    private void initChannel() {
        // invokeAndKeepAlive keeps the callback registered, so every later message on this channel
        // is handled, not just the first.
        NativeNotifyModule.getInstance().registerMessage(CHANNEL_MODIFY_VISIT_TIME, getWeexEventId(), new JSCallback() {
            @Override
            public void invoke(Object o) {

            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Data that is not a String, or that does not parse to a JSON object, is ignored.
                // Only a "result" equal to "success" triggers a reload.
                if (data != null && data instanceof String) {
                    JSONObject jsonObject = JsonUtils.parseObject((String) data);
                    if (jsonObject != null) {
                        String result = jsonObject.getString("result");
                        if (TextUtils.equals(result, "success")) {
                            refreshOrderDetails(true);
                        }
                    }
                }
            }
        });
    }


    /**
     * A fill-and-stroke paint with a 1px stroke thickens the glyphs. This gives a bold look
     * without needing a bold typeface.
     */
    private void setBoldStyle(TextView view) {
        TextPaint paint = view.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs its lifecycle forwarded by hand, here and in onPause.
        mMapView.onResume();
        refreshPrintExpressView();
        // The flag is used up on a single resume. It is cleared so that later resumes do not
        // reload again.
        if (refresh) {
            refreshOrderDetails(true);
            refresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
