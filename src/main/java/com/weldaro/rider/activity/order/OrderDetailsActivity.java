/*
 * Shows one rider order: it fetches the order, renders its fields, map markers and riding routes,
 * and runs the order's next step from the action button. Details arrive through either a Mtop or a
 * Retrofit executor, chosen on each refresh by DwdSwitch, and every successful reply goes through
 * setDetails, which rebuilds the views and stores mOrderDetails for all later clicks. Two flows
 * share the screen. The grab flow pages through robOrderIds and grabs after a confirmation,
 * sometimes via a start-work chain. The received flow runs arrive, leave, finish and send-back
 * operations through OrderFlowManager, whose replies reach the listeners from addApiListener and
 * mostly start another refresh. initView must run after onCreate has read the intent, because it
 * creates the executors every refresh needs; onDestroy undoes the EventBus, channel, listener and
 * map registrations.
 */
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

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import android.widget.Toast;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.StartWorkBeginChecker;
import com.weldaro.rider.manager.StartWorkResolver;
import com.weldaro.rider.weex.FlashWeexManager;
import java.net.URLEncoder;
import retrofit2.Call;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.ArriveShopResult;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.model.LeaveShopResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.model.request.rider_info.SetReceivingQualificationParams;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import com.weldaro.phone.android.mobilesdk.common_util.DisplayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.KeywordUtil;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.model.IncomeInfo;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.model.TimeAssess;
import com.weldaro.rider.model.TotalIncomeItem;
import com.weldaro.rider.widget.IncomeTypeItemView;
import com.weldaro.rider.widget.IncomeTypeItemView_;
import java.util.List;
import android.content.ClipboardManager;
import android.content.Context;
import com.weldaro.rider.model.PrintExpress;
import android.Manifest;
import android.view.View.OnClickListener;
import com.selraro.lib.daop.annotation.Permission;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.dialog.EntryCodeDialog;
import com.weldaro.rider.manager.ExpressOrderManager;
import com.weldaro.rider.model.ExpressCaptureBundle;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureActivity;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;
import android.app.Activity;
import com.weldaro.phone.android.mobilesdk.common_util.MoneyUtil;
import com.weldaro.rider.dialog.SignForReasonDialog;
import com.weldaro.rider.manager.HemaOrderManager;
import com.weldaro.rider.model.DistanceItem;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.activity.fragment.ExpressListFragment_;
import com.weldaro.rider.dialog.BarCodeDialog;
import com.weldaro.rider.dialog.InviteDialog;
import com.weldaro.rider.dialog.SuperRiderTipDialog;
import com.weldaro.rider.manager.OnlineServiceManager;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.CaptureBundle;
import com.weldaro.rider.model.ModifyVisitTimeResult;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.OrderShopItem;
import com.weldaro.rider.model.SopLogModal;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteResult;
import com.weldaro.rider.dialog.NaviSelectDialog;
import com.weldaro.rider.map.AMapUtil;
import com.weldaro.rider.map.RideRouteOverlay;
import com.weldaro.rider.model.CustomerSiteInfo;
import com.weldaro.rider.model.LocationEntity;
import com.weldaro.rider.util.alipay.AlipayUtil;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.model.RiderTrace;
import com.weldaro.rider.orange.DwdSwitch;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen showing the details of a single order.
 *
 * Order detail screen. It loads the order through either the Mtop gateway or the Retrofit API, and
 * handles grabbing, calling the customer, Alipay signing and the start-work chain that a grab can
 * trigger.
 *
 * Order details screen. Every action button goes through takeGoods, which branches on
 * mOrderDetails.btnValue and then on orderType or platformId. Actions that are not handled in the
 * shown code are the map, route and contract callbacks.
 *
 * 订单详情页面
 *
 * Order detail screen: draws the rider, shop and customer on an AMap with a riding route, and
 * handles the Alipay payment and order finishing.
 *
 * Order detail screen where the rider views, grabs or finishes an order and reacts to refresh
 * events. Detail and grab requests go through Mtop or RPC executors, chosen by DwdSwitch at each
 * call.
 */
public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {
    /**
     * Channel name registered with NativeNotifyModule in initChannel. The visit-time page is
     * opened with the same literal string, and onDestroy unregisters by that literal too, so all
     * three values must stay equal or the reload after a visit-time change stops arriving.
     */
    private static final String CHANNEL_MODIFY_VISIT_TIME = "modifyDoorTimeChannelName";
    /**
     * Same values as the flag argument of setMarker: 0 marks the rider, 1 the shop and 2 the
     * customer.
     */
    private static final int MARKER_TYPE_CUSTOMER = 2;
    private static final int MARKER_TYPE_LOCATION = 0;
    private static final int MARKER_TYPE_SHOP = 1;
    /**
     * what codes read by zfbHandler. alipay always posts 1 (SDK_PAY_FLAG) with the raw result
     * string; a message with 2 goes straight to the failure dialog.
     */
    private static final int SDK_CHECK_FLAG = 2;
    private static final int SDK_PAY_FLAG = 1;
    private AMap aMap;
    CustomRelativeLayoutView abnormalReasonView;
    CustomRelativeLayoutView advanceView;
    private RpcExcutor<AlipaySignResult> alipaySignExcutor; // 支付宝签名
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
    private RpcExcutor<SuccessResult> changeCityExcutor; // 切换城市
    /**
     * Time of the last accepted navigation tap. A navigation tap within 2000 ms of it is ignored,
     * without any toast.
     */
    private long clickTm;
    CustomRelativeLayoutView collectView;
    RelativeLayout complaintStatusBar;
    View complaintView;
    View contactCustomerDes;
    View contactCustomerView;
    View contactShopView;
    /**
     * Rider status from the grab-list intent. The grab button branches on it: 99 shows the banned
     * alert, 0 offers to start work first, and any other value goes to the grab confirmation. The
     * insurance tip in the start-work chain also requires 0.
     */
    private int currRiderStatus;
    /**
     * Index into robOrderIds of the order being shown. initView sets it to 0, and the previous and
     * next buttons move it by one before reloading.
     */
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
    /**
     * When non-empty, this id replaces mOrderId in both order detail requests. Null and "" both
     * fall back to mOrderId.
     *
     * Set from the 11001 result before the details are refreshed.
     */
    private String expressEnableOrderId; //让对应的快递单发货的的订单ID
    View expressInfoLine;
    View expressInfoView;
    /**
     * True while the express list fragment is open. The fragment's open callback sets it and its
     * close callback clears it. onBack and the 10085 result branch check it to decide whether to
     * close the list or handle the screen itself.
     */
    private boolean expressListExist;
    View expressListView;
    TextView expressNotScannedView;
    CustomRelativeLayoutView finishTimeView;
    /**
     * 出餐View
     */
    View foodsReadyLayout;
    private ExpressListFragment fragment;
    View fullBeiOrderSizeLayout;
    TextView fullBeiOrderSizeTextView;
    View getFoodView;
    private MtopRpcExcutor<OrderDetails> getMtopOrderDetailsExcutor; //获取订单详情
    private RpcExcutor<OrderDetails> getOrderDetailsExcutor; //获取订单详情
    private RpcExcutor<RiderInfo> getRiderInfoExecutor; // 刷新骑士信息
    View getShowGoodsPictureView;
    private RpcExcutor<VirtualMobile> getVirtualMobileExcutor; //获取虚拟手机号
    private RpcExcutor<VoiceStatusResult> getVoiceStatusExecutor; //问题上报后跳转的链接
    private RpcExcutor<WorkingAreaResult> getWorkingAreaExcutor; // 获取工作区域的接口
    CustomRelativeLayoutView goodsAmountView;
    View goodsExceptionTipLayout;
    TextView goodsExceptionTipView;
    CustomRelativeLayoutView goodsInfoView;
    View goodsPictureLayout;
    CustomRelativeLayoutView goodsTypeView;
    private RpcExcutor<GotoWorkResult> gotoWorkExcutor; // 上班的接口
    private RpcExcutor<GrabResult> grabExcutor;
    /**
     * Grab list from the launch intent, read only when grab success or failure is logged.
     * onNewIntent does not replace it.
     */
    private GrabOrderListResult grabOrderListResult;
    private int grayColor;
    /**
     * Runs the animateCamera retries until the map reports loaded; onDestroy drops its pending
     * callbacks so no retry touches a destroyed map.
     */
    private Handler handler;
    View headerView;
    ImageView incomeArrowView;
    LinearLayout incomeLayout;
    TextView incomeTotalView;
    CustomRelativeLayoutView incomeView;
    ImageView inviteView;
    /**
     * Passed unchanged to every income item row.
     */
    //点击此活动的来源，0表示从其他页，1表示从历史订单Tab页
    private int isFromHistoryTab; // 判断是否从历史订单进入，1-是，0-否
    /**
     * Set only when the intent carries isHistory. While true, a details reply with status 99 or
     * 100 does not close the screen.
     */
    private boolean isHistoryOrder;
    /**
     * Set by onMapLoaded. Until then animateCamera reposts itself every second instead of moving
     * the camera.
     */
    private boolean isMapLoaded;
    private boolean isPopWindowUp;
    /**
     * Set after a successful finish and saved under ISREFRESH, so it survives recreation through
     * onRestoreInstanceState.
     */
    private boolean isRefresh;
    private RpcExcutor<RquireTimeResult> judgeRquireTimeExcutor;
    TextView labelIncView;
    /**
     * Per-action throttles. Each check divides the elapsed time by 1000 using integer division, so
     * (now - last) / 1000 <= 2 rejects any tap under 3000 ms. For example, 2999 ms gives 2 and is
     * rejected, while 3000 ms gives 3 and passes.
     */
    private long lastArraiveClickTime;
    private long lastClickTime;
    private long lastFinishClickTime;
    private long lastLeaveClickTime;
    TextView lastOrderView;
    CustomRelativeLayoutView lastView;
    /**
     * Points of every route drawn so far. drawRoute appends each route's points, and zoomToSpan
     * fits the camera to all of them, so the two legs searched in one refresh end up in one view.
     */
    private ArrayList<LatLng> latLngList;
    CustomRelativeLayoutView leaveShopTimeView;
    View lineView;
    private Marker locationMarker;
    /**
     * Endpoints of the last searchRoute call in degrees. They are kept only for the failed-route
     * report.
     */
    private double mEndLat;
    private double mEndLng;
    TextureMapView mMapView;
    private OrderDetails mOrderDetails;
    private String mOrderId; // 订单id
    private double mStartLat;
    private double mStartLng;
    /**
     * Matching degree from the grab-list intent. It is sent unchanged with the Mtop and Retrofit
     * grab requests, like orderIndex.
     */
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
    /**
     * This is separate from mOrderDetails.orderType. The finish-order cleanup of the sent-code
     * keys checks this field, while the leave-shop close checks the details' field.
     *
     * Copied from the details only in the received-order flow; the grab-order flow leaves it
     * unchanged.
     */
    private int orderType;
    @Inject
    OrderDetailPresenterImpl presenter;
    View printExpressLayout;
    TextView printExpressStatusView;
    TextView printExpressTextView;
    View qaView;
    private RpcExcutor<GoodsReport> queryGoodsReportExcutor; //商品报告
    View receivedOrderLayout;
    LinearLayout receivingAddressLayout;
    TextView receivingAddressView;
    TextView receivingNameView;
    private int redColor;
    View remarkSplitView;
    CustomRelativeLayoutView remarkView;
    private RpcExcutor<SuccessResult> reportFoodsNotReadyExcutor; //出餐了吗请求
    TextView reportFoodsNotReadyView;
    CustomRelativeLayoutView returnNumberView;
    @Inject
    RiderInfoApiManager riderInfoApiManager;
    private RiderInfoWindow riderInfoWindow;
    /**
     * Sent as groupId in both grab requests, through the second argument of startGrabOrder.
     */
    private String robGroupId; // 组单id
    /**
     * Every element must parse as a long. Both grab requests call Long.parseLong on each one, so a
     * non-numeric id throws before any request is built.
     *
     * The ids offered in the grab-order flow. If null or empty, setDetails closes the screen.
     */
    private ArrayList<String> robOrderIds;
    View robOrderOperateLayout;
    TextView robOrderView;
    private RiderRoutePlanTask routeTask;
    private Bundle savedInstanceState;
    /**
     * A value of 1 asks for a one-time scroll to the goods section after a render.
     * scrollToGoodsInfo() then resets it to 0, so later reloads do not scroll again.
     */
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
    /**
     * Sort type of the grab list from the intent. It is used only in grab success and failure
     * logging.
     */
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
    /**
     * In-flight guard for the Retrofit detail request. While RUNNING_STATE_KEY maps to true, that
     * executor builds no Call and the new refresh is skipped. Both of its callbacks remove the key
     * so the next refresh can run.
     */
    private Map<String, Boolean> runningState = new HashMap<>(); // 记录订单详情是否在刷新中
    /**
     * Each of these two flags is only ever set to true, in onCreate or onNewIntent. When either is
     * true, a details reply in status 99 or 100 does not close the screen.
     */
    private boolean isFromPush = false;
    private boolean isFromWebView = false;
    private boolean isFromGrabOrder = false;
    private boolean isFromOrderDetail = true;
    /**
     * One-shot flag: when true, onResume reloads the details with a progress dialog and clears it.
     */
    private boolean refresh = false;

    // Receives the result of an Alipay payment
    Handler zfbHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // zfbHandler is created on the main thread during construction, so it uses that
            // thread's looper. The payment result posted from alipay's worker thread is therefore
            // handled on the UI thread, where the dialogs below can be shown.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only status 9000 leads to the success dialog. 8000 and every other status
                    // lead to the failure dialog.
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
                case SDK_CHECK_FLAG:
                    onPayFail();
                    break;
            }
        }
    };


    /**
     * Reads the launch intent into fields and registers for EventBus. Views, executors and the
     * first request come later in initView, which depends on these fields. savedInstanceState is
     * kept because initView passes it to the map view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        Intent intent = getIntent();
        mOrderId = intent.getStringExtra("orderId");
        orderTime = intent.getStringExtra("ORDER_TIME");
        // The grab-flow extras are read only when IS_FROM_GRAB_ORDER is true; otherwise those
        // fields keep their defaults and setDetails renders the received-order layout.
        isFromGrabOrder = intent.getBooleanExtra("IS_FROM_GRAB_ORDER", false);
        if (isFromGrabOrder) {
            orderIndex = intent.getIntExtra("ORDER_INDEX", 0);
            matchingDegree = intent.getStringExtra("ORDER_MATCH_DEGREE");
            robGroupId = intent.getStringExtra("GROUP_ID");
            robOrderIds = intent.getStringArrayListExtra("ROB_ORDER_IDS");
            grabOrderListResult = intent.getParcelableExtra("ROB_ORDER_LIST_RESULT");
            sortType = intent.getIntExtra("ROB_ORDER_LIST_SORT_TYPE", 0);
            currRiderStatus = intent.getIntExtra("RIDER_STATUS", 0);
            LogAgent.logRobOrderDetailCount(mOrderId);
        }
        String jumpFrom = intent.getStringExtra("jump_from");
        // push_receiver and WEBVIEW_FROM each set one flag. Any other jump_from value, or none,
        // sets neither flag.
        if (TextUtils.equals("push_receiver", jumpFrom)) {
            isFromPush = true;
        } else if (TextUtils.equals("WEBVIEW_FROM", jumpFrom)) {
            isFromWebView = true;
        }
        // Without the isHistory extra, the history fields keep their current values; they are not
        // reset to false or 0.
        if (intent.hasExtra("isHistory")) {
            isHistoryOrder = intent.getBooleanExtra("isHistory", false);
            isFromHistoryTab = intent.getIntExtra("is_history_tab", 0);
        }

        scrollToGoodsInfo = intent.getIntExtra("scroll_to_goods_info", 0);

        // Paired with the unregister call in onDestroy. The subscriber is sticky, so the latest
        // OrderDetailsEvent already posted is delivered right after this call.
        EventBus.getDefault().register(this);
    }

    /**
     * Reuses this instance for a new order. It re-reads the same extras as onCreate, except the
     * grab list result and the sort type, and then refreshes without a dialog. A new intent
     * without jump_from leaves an earlier true in isFromPush or isFromWebView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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

    /**
     * Wires the views once and starts the first load. initRpcExcutor must run before the first
     * refreshOrderDetails, because that call does nothing while the detail executors are null.
     */
    void initView() {
        presenter.onAttach(this);
        handler = new Handler();
        orangeColor = getResources().getColor(R.color.orange_color);
        darkGrayColor = getResources().getColor(R.color.dark_gray_color);
        redColor = getResources().getColor(R.color.c11_dwd);
        grayColor = getResources().getColor(R.color.c3_dwd);
        // The map view receives the state saved in onCreate. aMap is fetched and configured only
        // once, even if this runs again.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }

        // The route task reports back through onRouteCalculate, which draws the route. onDestroy
        // removes this listener.
        routeTask = new RiderRoutePlanTask(OrderDetailsActivity.this);
        routeTask.addRouteCalculateListener(OrderDetailsActivity.this);
        labelIncView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDetails shows labelIncView only when labelList2 is non-empty, so
                // mOrderDetails is already loaded whenever this listener runs.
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
                // Pull-to-refresh skips the progress dialog because the refresh spinner is already
                // visible. pullRefreshFinished stops the spinner in both the success and the error
                // callbacks.
                refreshOrderDetails(false);
            }
        });
        scrollView.setOnScollChangedListener(new ObservableScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, boolean toRefresh, int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollStateChanged(ObservableScrollView scrollView, int newState) {
                // State 1 slides the invite button half off the right edge, and state 0 brings it
                // back inside its right margin. With a 1080 px screen, a 120 px button and a 30 px
                // margin, the target x is 1020 while scrolling and 930 at rest.
                float w = inviteView.getWidth();
                int margin = ((ViewGroup.MarginLayoutParams) inviteView.getLayoutParams()).rightMargin;
                float screenWidth = PhoneUtils.getScreenWidth(OrderDetailsActivity.this);
                // While scrolling the invite button is half hidden at the screen edge
                switch (newState) {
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
        initRpcExcutor();
        // 抢单列表的单子从订单详情列表第一个单子开始展示
        if (isFromGrabOrder && robOrderIds != null && robOrderIds.size() > 0) {
            currentIndex = 0;
            mOrderId = robOrderIds.get(currentIndex);
        }
        // First load with a progress dialog. The reply lands in setDetails; in the grab flow it
        // requests the first id of robOrderIds.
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
        // The strike-through marks the previous customer address. setDetails shows this view only
        // when oldCustomerAddr is set.
        oldCustomerAddressView.getPaint().setFlags(oldCustomerAddressView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        initChannel();
    }

    /**
     * Listens on CHANNEL_MODIFY_VISIT_TIME for the visit-time page. A String payload whose JSON
     * result field equals success reloads the details with a dialog. Non-String data, a null parse
     * result and any other result value are ignored.
     */
    private void initChannel() {
        NativeNotifyModule.getInstance().registerMessage(CHANNEL_MODIFY_VISIT_TIME, getWeexEventId(), new JSCallback() {
            @Override
            public void invoke(Object o) {

            }

            @Override
            public void invokeAndKeepAlive(Object data) {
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
     * Imitates bold text by stroking the glyph outline 1 px wide on top of the fill. This thickens
     * the text in whatever typeface the view already uses.
     */
    private void setBoldStyle(TextView view) {
        TextPaint paint = view.getPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1.0f);
    }

    /**
     * The map view must follow the activity lifecycle. The print-express row is redrawn on every
     * resume because its submitted state is read from ShareStoreHelper, not from the details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        refreshPrintExpressView();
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


    // 初始化本页面用到的各个请求
    void initRpcExcutor() {
        // Creates every executor this screen uses and registers the order-operation listeners.
        // Each executor builds its request from fields read when start is called, so mOrderId,
        // mOrderDetails and the location must be current at that moment.
        addApiListener();

        getVoiceStatusExecutor = new RpcExcutor<VoiceStatusResult>(this, 0, false) {

            @Override
            public Call excute(Object... params) {
                Call orderCall = null;
                // The executor also works before the details load: platformId then falls back to
                // 0.
                if (mOrderDetails != null) {
                    orderCall = newRpcApi.getVoiceStatus(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), mOrderId, mOrderDetails.platformId);
                } else {
                    orderCall = newRpcApi.getVoiceStatus(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), mOrderId, 0);
                }

                return orderCall;
            }

            @Override
            public void onRpcFinish(VoiceStatusResult result, Object... params) {
                super.onRpcFinish(result, params);
                // One try block covers the whole jump. URLEncoder.encode declares a checked
                // exception, and a null workorderId, null details or any null encoded field also
                // land here. In that case no page opens and the rider is asked to try again.
                try {
                    String url = "";
                    // An empty workorderId opens the feedback form filled from the details; any
                    // other id opens that work order. URLEncoder turns spaces into + and escapes &
                    // and =, so each field stays a single query value.
                    if (result.workorderId.equals("")) {
                         url =  "riderVoice/DetailsFeedbackView.js?source=detail&orderId=" + mOrderId +
                                "&money=" + URLEncoder.encode(mOrderDetails.incomeInfoV2.totalIncome2, "UTF-8") +
                                "&platformName=" + URLEncoder.encode(result.platformName, "UTF-8") +
                                "&shopName=" + URLEncoder.encode(mOrderDetails.shopName, "UTF-8") +
                                "&receiveAddress=" + URLEncoder.encode(mOrderDetails.customerAddr, "UTF-8") +
                                "&finishTime=" + URLEncoder.encode(mOrderDetails.finishTm, "UTF-8") +
                                "&shopAddr=" + URLEncoder.encode(mOrderDetails.shopAddr, "UTF-8");
                        FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);
                    }else {//工单详情
                        url = "riderVoice/OperationDetailView.js?workorderId=" + result.workorderId + "&orderId=" + mOrderId + "&isFromOrderDetail=1";
                        FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);

                    }
                } catch (Exception e) {
                   e.printStackTrace();
                   toast(getString(R.string.please_try_again), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                super.onRpcException(errorCode, errorMsg, msg, params);
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };

        // Mtop variant of the detail request, used when DwdSwitch enables Mtop. Every value is
        // sent as a string: history is "true" only when isFromHistoryTab is 1, and from is "1" in
        // the grab flow and "0" otherwise. Unlike the Retrofit variant, it does not check
        // runningState before sending.
        getMtopOrderDetailsExcutor = new MtopRpcExcutor<OrderDetails>(this,OrderDetails.class) {

            @Override
            public CNMtopRequest excute(Object... params) {

                CNMtopRequest orderCall = new CNMtopRequest();
                orderCall.setApiName("mtop.dwd.order.querygateway.jipei.viewOrderDetail");
                orderCall.setVersion("1.0");
                Map<String,String> params2 = new HashMap<>();
                params2.put("cityId",DwdRiderApplication.getInstance().getCityId());
                params2.put("riderId",DwdRiderApplication.getInstance().getRiderId());
                params2.put("lat",String.valueOf(DwdRiderApplication.lat));
                params2.put("lng",String.valueOf(DwdRiderApplication.lng));
                params2.put("orderId",TextUtils.isEmpty(expressEnableOrderId) ? mOrderId : expressEnableOrderId);
                params2.put("history",String.valueOf(isFromHistoryTab == 1 ? true : false));
                params2.put("terminalTm",orderTime);
                params2.put("from",isFromGrabOrder?"1":"0");
                orderCall.dataParams = params2;
                return  orderCall;
            }

            @Override
            public void onRpcFinish(OrderDetails result, Object... params) {
                // The key is removed after pullRefreshFinished, so a later Retrofit refresh is not
                // blocked by this reply.
                runningState.put("RUNNING_STATE_KEY", false);
                pullRefreshFinished();
                runningState.remove("RUNNING_STATE_KEY");
                // setDetails returns at once on a null result, so the screen keeps its previous
                // content.
                setDetails(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                labelIncView.setVisibility(View.GONE);
                pullRefreshFinished();
                runningState.remove("RUNNING_STATE_KEY");
                // 9020 is the only code that shows the robbed banner and disables the grab
                // buttons. Any other error hides the banner and shows the server message as a
                // toast.
                if (9020 == errorCode) {
                    orderRobbedLayout.setVisibility(View.VISIBLE);
                    setRobBtnDisabled();
                } else {
                    orderRobbedLayout.setVisibility(View.GONE);
                    toast(errorMsg, Toast.LENGTH_SHORT);
                }
            }
        };

        // Retrofit variant of the detail request. It sends the same parameters and uses the same
        // callbacks as the Mtop one, plus the in-flight guard.
        getOrderDetailsExcutor = new RpcExcutor<OrderDetails>(this, 0) {

            @Override
            public Call excute(Object... params) {

                // Returning null means excute produces no Call for this start, so overlapping
                // refreshes collapse into the one already running.
                if (runningState.containsKey("RUNNING_STATE_KEY") && runningState.get("RUNNING_STATE_KEY")) {
                    return null;
                }
                runningState.put("RUNNING_STATE_KEY", true);
                return rpcApi.getOrderDetails(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), TextUtils.isEmpty(expressEnableOrderId) ? mOrderId : expressEnableOrderId, isFromHistoryTab == 1, orderTime, DwdRiderApplication.lat, DwdRiderApplication.lng, isFromGrabOrder ? 1 : 0);
            }

            @Override
            public void onRpcFinish(OrderDetails result, Object... params) {
                runningState.put("RUNNING_STATE_KEY", false);
                pullRefreshFinished();
                runningState.remove("RUNNING_STATE_KEY");
                setDetails(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                labelIncView.setVisibility(View.GONE);
                pullRefreshFinished();
                runningState.remove("RUNNING_STATE_KEY");
                if (9020 == errorCode) {
                    orderRobbedLayout.setVisibility(View.VISIBLE);
                    setRobBtnDisabled();
                } else {
                    orderRobbedLayout.setVisibility(View.GONE);
                    toast(errorMsg, Toast.LENGTH_SHORT);
                }
            }
        };

        alipaySignExcutor = new RpcExcutor<AlipaySignResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                // params must be three Strings, as alipayStart passes them: the trade number, the
                // order id, then the amount.
                String tradeNo = (String) params[0];
                String orderId = (String) params[1];
                String amount = (String) params[2];

                // This payment type is sent unchanged on every signing request.
                String version = "2";
                Call orderCall = rpcApi.alipaySign(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), tradeNo, orderId, amount,
                        version);
                return orderCall;
            }

            @Override
            public void onRpcFinish(AlipaySignResult result, Object... params) {
                // A blank paramStr gives nothing to pay with, so no payment page opens and no
                // message is shown.
                if (result != null && !TextUtils.isEmpty(result.paramStr)) {
                    alipay(result.paramStr);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
        alipaySignExcutor.setShowProgressDialog(true);

        // Grab request over Mtop. startGrabOrder passes five arguments in this order: the order
        // id, the group id, the platform id as a String, the details, and 0 or 1 for forceRob.
        // params[3] is not sent; it returns to dealGrabOrderSuccess through the callback params.
        mtopGrabExcutor = new MtopRpcExcutor<GrabResult>(this, GrabResult.class) {

            @Override
            public CNMtopRequest excute(Object... params) {

                CNMtopRequest orderCall = null;
                // With no arguments, no request is built and excute returns null.
                if (params != null) {
                    orderCall = new CNMtopRequest();
                    orderCall.setApiName("mtop.dwd.order.operation.gateway.jipei.robOrder");
                    orderCall.setVersion("1.0");
                    Map<String, String> params2 = new HashMap<String, String>();
                    params2.put("cityId", DwdRiderApplication.getInstance().getCityId());
                    params2.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                    params2.put("lat", String.valueOf(DwdRiderApplication.lat));
                    params2.put("lng", String.valueOf(DwdRiderApplication.lng));
                    params2.put("orderId", (String) params[0]);
                    params2.put("groupId", (String) params[1]);
                    params2.put("platformId", (String) params[2]);
                    params2.put("orderIndex", String.valueOf(orderIndex));
                    params2.put("matchingDegree", matchingDegree);
                    // Joins robOrderIds with commas after parsing each id as a long, so ["101",
                    // "0102"] becomes "101,102". A null or empty list gives "". Long.parseLong
                    // throws NumberFormatException for text that is not a number or is out of the
                    // long range.
                    StringBuilder orderIds = new StringBuilder();
                    if (robOrderIds != null && robOrderIds.size() > 0) {
                        for (String str : robOrderIds) {
                            orderIds.append(Long.parseLong(str));
                            orderIds.append(",");
                        }
                    }
                    String result = orderIds.toString().endsWith(",") ? orderIds.toString().substring(0, orderIds.length() - 1) : "";
                    params2.put("orderIdList", result);
                    params2.put("from", "");
                    params2.put("forceRob", String.valueOf(params[4]));
                    // mOrderDetails must already be loaded, because its orderCount is read when
                    // the request is built.
                    params2.put("orderCount", String.valueOf(mOrderDetails.orderCount));

                    orderCall.dataParams = params2;
                }
                return orderCall;
            }

            @Override
            public void onRpcFinish(GrabResult result, Object... params) {
                dealGrabOrderSuccess(result, params);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String source, Object... params) {
                dealGrabOrderFail(errorCode, errorMsg, source, params);
            }
        };
        mtopGrabExcutor.setShowProgressDialog(true);
        mtopGrabExcutor.setProgressText(getString(R.string.dwd_grabing_order));

        // Retrofit twin of mtopGrabExcutor with the same argument order. Here params[4] is cast to
        // Integer, while the Mtop version converts it to text, so callers must pass an int in that
        // position.
        grabExcutor = new RpcExcutor<GrabResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                StringBuilder orderIds = new StringBuilder();
                String result;
                if (robOrderIds != null && robOrderIds.size() > 0) {
                    for (String str : robOrderIds) {
                        orderIds.append(Long.parseLong(str));
                        orderIds.append(",");
                    }
                    result = orderIds.toString().endsWith(",") ? orderIds.toString().substring(0, orderIds.length() - 1) : "";
                } else {
                    result = "";
                }
                Call orderCall = rpcApi.robOrder(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0], (String) params[1], (String) params[2], DwdRiderApplication.lat, DwdRiderApplication.lng,
                        orderIndex, matchingDegree, result, "", (Integer) params[4], mOrderDetails.orderCount);
                return orderCall;
            }

            @Override
            public void onRpcFinish(GrabResult result, Object... params) {
                dealGrabOrderSuccess(result, params);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String source, Object... params) {
                dealGrabOrderFail(errorCode, errorMsg, source, params);
            }
        };
        grabExcutor.setShowProgressDialog(true);
        grabExcutor.setProgressText(getString(R.string.dwd_grabing_order));

        // Arguments are the order id, the platform id as a String, and 0 to call the customer or 1
        // to call the shop, as setDetails passes them.
        getVirtualMobileExcutor = new RpcExcutor<VirtualMobile>(this, 0) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.getVirtualMobile(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0], (String) params[1], (Integer) params[2]);
            }

            @Override
            public void onRpcFinish(VirtualMobile result, Object... params) {
                // The returned number is dialled only after the confirmation dialog in call(). An
                // empty number asks the rider to try again.
                if (!TextUtils.isEmpty(result.mobile)) {
                    call(result.message, result.mobile);
                } else {
                    toast(getString(R.string.please_try_again), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };

        // Used only for appointment orders before finishing. requireTmJudge then decides whether
        // to warn first or finish at once.
        judgeRquireTimeExcutor = new RpcExcutor<RquireTimeResult>(this, 0) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.judgeRquireTime(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), (String) params[0]);
            }

            @Override
            public void onRpcFinish(RquireTimeResult result, Object... params) {
                requireTmJudge(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };

        // 刷新骑士信息
        getRiderInfoExecutor = new RpcExcutor<RiderInfo>(this, 0) {
            @Override
            public Call excute(Object... params) {
                return rpcApi.getRiderInfo(DwdRiderApplication.getInstance().getCityId(),
                        DwdRiderApplication.getInstance().getRiderId());
            }

            // First step of start-work in the grab flow. The insurance dialog shows only when the
            // rider status is 0, the per-rider tip flag is true and the stored fee is above 0.
            // Confirming clears the flag so the tip is shown once. Both paths then call
            // checkNeedPlaySecVideo with a callback that starts gotoWorkExcutor.
            @Override
            public void onRpcFinish(RiderInfo result, Object... params) {
                DwdRiderApplication.getInstance().setRiderName(result.riderName);
                float insuranceFee = ShareStoreHelper.getFloat(OrderDetailsActivity.this, "INSURANCE_FEE");
                if (currRiderStatus == 0 && ShareStoreHelper.getBoolean(OrderDetailsActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId()) && insuranceFee > 0 ) {
                    CustomDialog.showLinkMessageDialog(OrderDetailsActivity.this,
                            getResources().getString(R.string.dwd_purchase_insurance),
                            getString(R.string.dwd_buy_insurance_tips, insuranceFee),
                            true,
                            getString(R.string.dwd_confirm_ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.close();
                                    ShareStoreHelper.putBoolean(OrderDetailsActivity.this, "BUY_INSURANCE_TIPS_" + DwdRiderApplication.getInstance().getRiderId(), false);
                                    StartWorkBeginChecker.checkNeedPlaySecVideo(OrderDetailsActivity.this, () -> {
                                        gotoWorkExcutor.startSync();
                                    });
                                }
                            },
                            null, null, true);
                } else {
                    StartWorkBeginChecker.checkNeedPlaySecVideo(OrderDetailsActivity.this, () -> {
                        gotoWorkExcutor.startSync();
                    });
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, Toast.LENGTH_LONG);
            }
        };

        // Starts work at the current location. StartWorkResolver picks the follow-up:
        // performGrabOrder grabs the shown order without force, and performGetWorkingArea requests
        // the work area. On failure only performChangeCity acts; it switches city, and
        // changeCityExcutor then retries start-work.
        gotoWorkExcutor = new RpcExcutor<GotoWorkResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                String cityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                String cityName = DwdRiderApplication.getInstance().getCityName();
                return rpcApi.startWork(riderId, cityId, DwdRiderApplication.lat, DwdRiderApplication.lng, cityName, "");
            }

            @Override
            public void onRpcFinish(GotoWorkResult result, Object... params) {
                StartWorkResolver.onStartWorkSuccess(StartWorkResolver.FROM_ORDER_DETAIL_ACTIVITY, OrderDetailsActivity.this,
                        result, new StartWorkResolver.StartWorkListener() {

                            @Override
                            public void performRiderStatus(int status) {

                            }

                            @Override
                            public void performGrabOrder(Object... params) {
                                // 详情页抢单
                                startGrabOrder(mOrderId, robGroupId, String.valueOf(mOrderDetails.platformId), 0);
                            }

                            @Override
                            public void performGetWorkingArea(Object... params) {
                                getWorkingAreaExcutor.start();
                            }

                            @Override
                            public void performChangeCity() {

                            }

                            @Override
                            public void performGetRiderInfo() {
                            }
                        }, params);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                StartWorkResolver.onStartWorkFailed(StartWorkResolver.FROM_ORDER_DETAIL_ACTIVITY, OrderDetailsActivity.this,
                        new StartWorkResolver.StartWorkListener() {

                            @Override
                            public void performRiderStatus(int status) {

                            }

                            @Override
                            public void performGrabOrder(Object... params) {

                            }

                            @Override
                            public void performGetWorkingArea(Object... params) {

                            }

                            @Override
                            public void performChangeCity() {
                                changeCityExcutor.start();
                            }

                            @Override
                            public void performGetRiderInfo() {
                            }
                        }, errorCode, errorMsg);
            }
        };

        getWorkingAreaExcutor = new RpcExcutor<WorkingAreaResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                return rpcApi.getWorkingArea(DwdRiderApplication.getInstance().getRiderId(), DwdRiderApplication.getInstance().getCityId());
            }

            @Override
            public void onRpcFinish(WorkingAreaResult result, Object... params) {
                // The work-area reply is handed to checkCurrentLocation.
                checkCurrentLocation(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                super.onRpcException(errorCode, errorMsg, msg, params);
            }
        };
        getWorkingAreaExcutor.setShowProgressDialog(true);

        // 切换城市
        changeCityExcutor = new RpcExcutor<SuccessResult>(this, 0) {

            @Override
            public Call excute(Object... params) {
                String mCurrentCityId = DwdRiderApplication.getInstance().getCityId();
                String riderId = DwdRiderApplication.getInstance().getRiderId();
                return rpcApi.changeCity(mCurrentCityId, riderId);
            }

            // After the city switch, start-work is retried through the video check, and the
            // current city id is stored under origin_city_id.
            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                CustomDialog.close();
                StartWorkBeginChecker.checkNeedPlaySecVideo(OrderDetailsActivity.this, () -> {
                    gotoWorkExcutor.startSync();
                });
                ShareStoreHelper.putString(OrderDetailsActivity.this, "origin_city_id", DwdRiderApplication.getInstance().getCityId());
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };

        reportFoodsNotReadyExcutor = new RpcExcutor<SuccessResult>(this, 0) {
            @Override
            public Call excute(Object... params) {
                // Reports that food is not ready for the loaded order, using its id, shop,
                // platform and channel plus the current location. Success shows the server text
                // and then reloads the details with a dialog.
                return rpcApi.reportFoodsNotReady(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), mOrderDetails.id, DwdRiderApplication.lat, DwdRiderApplication.lng, mOrderDetails.shopId, mOrderDetails.platformId, mOrderDetails.channelId);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                super.onRpcFinish(result, params);
                if (result != null) {
                    toastWithImage(result.successText, Toast.LENGTH_LONG);
                }
                refreshOrderDetails(true);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                super.onRpcException(errorCode, errorMsg, msg, params);
                toast(errorMsg);
            }
        };

        queryGoodsReportExcutor = new RpcExcutor<GoodsReport>(this, 0) {
            @Override
            public Call excute(Object... params) {
                // Arguments are the order id, platform id and order type. The reply reaches
                // dealGoodsReportJump with showToast true, so an unknown action there shows a
                // retry toast instead of querying again.
                Call call = rpcApi.queryGoodsReport(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(),
                        (String) params[0],
                        (Integer) params[1],
                        (Integer) params[2]);
                return call;
            }

            @Override
            public void onRpcFinish(GoodsReport result, Object... params) {
                dealGoodsReportJump(result, true);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String msg, Object... params) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
    }


    private void acquireReceivingQualification(String qualificationId,
                                            final Object... grabOrderParams) {
        // Turns on the qualification named by the grab error (open = 1). Once that succeeds, it
        // repeats the grab with the original order, group and platform ids and the original
        // forceRob value. An empty id or missing arguments do nothing, and a failure only shows a
        // toast.
        if(TextUtils.isEmpty(qualificationId) || grabOrderParams == null) {
            return;
        }
        SetReceivingQualificationParams setReceivingQualificationParams = new SetReceivingQualificationParams();
        setReceivingQualificationParams.open = 1;
        setReceivingQualificationParams.qualificationId = qualificationId;
        riderInfoApiManager.execute(RiderInfoApiManager.EXECUTOR_SET_RECEIVING_QUALIFICATION, setReceivingQualificationParams, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                startGrabOrder((String) grabOrderParams[0], (String) grabOrderParams[1],
                        (String) grabOrderParams[2], (Integer) grabOrderParams[4]);
            }

            @Override
            public void onRpcException(int code, String msg, String phaseString, Object... args) {
                toast(msg);
            }
        }, true, true);
    }


    private void addApiListener() {
        // Registers one listener per operation type under "from_order_detail", the same value
        // every OrderOperationParams built on this screen carries in from. onDestroy removes them
        // by that key. The arrive, leave and finish listeners switch to the UI thread before
        // touching views.
        ApiListener arriveShopListener = new ApiListener<ArriveShopResult>() {
            @Override
            public void onRpcFinish(final ArriveShopResult result, final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // args[0] must be the OrderOperationParams that started the operation;
                        // without it the success is dropped.
                        if (args == null || args.length <= 0) {
                            return;
                        }
                        OrderOperationParams params = (OrderOperationParams) args[0];
                        // Platform 81 gets a plain toast; every other platform gets the image
                        // toast.
                        if (mOrderDetails.platformId == 81) {
                            toast(result.successText, Toast.LENGTH_SHORT);
                        } else {
                            toastWithImage(result.successText, Toast.LENGTH_SHORT);
                        }
                        LogAgent.UC_FLASH_C06(params.shopId, result.successIds);
                        refreshOrderDetails(true);
                        //WIFI日志打点
                        LogAgent.wifiScanLog(result.successIds, 1);
                    }
                });
            }

            @Override
            public void onRpcException(int code, String msg, String phase, Object... args) {
                // 9003 asks the rider for a reason. The phase from the error is copied onto the
                // original params, and BeyondDistanceManager takes over from there. Without params
                // nothing is shown.
                if (code == 9003) {
                    //请选择原因
                    if (args != null && args[0] != null) {
                        OrderOperationParams params = (OrderOperationParams) args[0];
                        params.orderPhase = phase;
                        BeyondDistanceManager.chooseReasonByModule(OrderDetailsActivity.this, params);
                    }
                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };

        ApiListener leaveShopListener = new ApiListener<LeaveShopResult>() {
            @Override
            public void onRpcFinish(final LeaveShopResult result, final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args == null || args.length <= 0) {
                            return;
                        }
                        OrderOperationParams params = (OrderOperationParams) args[0];
                        if (mOrderDetails.platformId == 81) {
                            toast(result.successText, Toast.LENGTH_SHORT);
                        } else {
                            toastWithImage(result.successText, Toast.LENGTH_SHORT);
                        }

                        LogAgent.UC_FLASH_C07(params.shopId, result.successIds);
                        refreshOrderDetails(true);
                        //WIFI日志打点
                        LogAgent.wifiScanLog(result.successIds, 2);
                        // For order types 9 and 10, leaving the shop also closes the screen right
                        // after the reload has started.
                        if(mOrderDetails.orderType==9||mOrderDetails.orderType==10){
                            onBack();
                        }
                    }
                });

            }

            @Override
            public void onRpcException(int code, String msg, String phase, Object... args) {
                if (code == 9003) {
                    //请选择原因
                    if (args != null && args[0] != null) {
                        OrderOperationParams params = (OrderOperationParams) args[0];
                        params.orderPhase = phase;
                        BeyondDistanceManager.chooseReasonByModule(OrderDetailsActivity.this, params);
                    }
                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };

        ApiListener finishOrderListener = new ApiListener<FinishOrderResult>() {
            @Override
            public void onRpcFinish(final FinishOrderResult result, final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args == null || args.length <= 0) {
                            return;
                        }

                        OrderOperationParams params = (OrderOperationParams) args[0];
                        // Logs by successIds when the server returns them, and otherwise by the
                        // requested order id.
                        if (TextUtils.isEmpty(result.successIds)) {
                            LogAgent.UC_FLASH_C08("orderDetailsActivity",params.orderId);
                            //WIFI日志打点
                            LogAgent.wifiScanLog(params.orderId, 3);
                        } else {
                            LogAgent.finishOrder(result.successIds);
                            //WIFI日志打点
                            LogAgent.wifiScanLog(result.successIds, 3);
                        }
                        // For type 1, both per-order sent-code flags are deleted. For order 55 the
                        // keys are PICK_UP_CODE_HAS_BEEN_SENT_55 and
                        // RECEIPT_CODE_HAS_BEEN_SENT_55. A key that is absent is simply skipped.
                        if(orderType==1){
                            String pickUpCodeKey = "PICK_UP_CODE_HAS_BEEN_SENT"+"_"+params.orderId;
                            String receiptCodeKey = "RECEIPT_CODE_HAS_BEEN_SENT"+"_"+params.orderId;
                            if (ShareStoreHelper.contains(OrderDetailsActivity.this, pickUpCodeKey)) {
                                ShareStoreHelper.remove(OrderDetailsActivity.this, pickUpCodeKey);
                            }
                            if (ShareStoreHelper.contains(OrderDetailsActivity.this, receiptCodeKey)) {
                                ShareStoreHelper.remove(OrderDetailsActivity.this, receiptCodeKey);
                            }
                        }
                        toastWithImage(result.successText, Toast.LENGTH_SHORT);
                        NotifyManager.getInstance().startAudio(OrderDetailsActivity.this, 10, 1);
                        isRefresh = true;
                        refreshOrderDetails(true);
                        // The finish result also posts OrderListEvents: an invite dialog when an
                        // invite URL is present, the newcomer banner data every time, and the red
                        // packet only when its reward is above 0.
                        if(result.inviteUserInfo != null && !TextUtils.isEmpty(result.inviteUserInfo.inviteUserUrl)){//展示邀请弹窗
                            EventBus.getDefault().post(new OrderListEvent(result.inviteUserInfo, EventEnum.SHOE_INVITE_DIALOG));
                        }
                        //展示新手有礼周横幅
                        FinishedOrderNumResult finishedOrderNumResult=new FinishedOrderNumResult();
                        finishedOrderNumResult.finishedOrderNum=result.finishedOrderNum;
                        finishedOrderNumResult.reward=result.reward;
                        finishedOrderNumResult.showBanner=result.showBanner;
                        finishedOrderNumResult.totalOrderNum=result.totalOrderNum;
                        EventBus.getDefault().post(new OrderListEvent(finishedOrderNumResult,EventEnum.NEW_COMER_BANNER));
                        if(result.redPacketReward>0){
                            EventBus.getDefault().post(new OrderListEvent(result.redPacketReward,
                                    EventEnum.SHOW_RED_PACKET_AWARD));
                        }
                        if(result.dispatchEvaluation == 1){//完单成功，触发评价弹框
                            if(!TextUtils.isEmpty(result.orderId) && !TextUtils.isEmpty(result.shopId)){//唯一订单id
                                DispatchEvaluationActivity.jump(OrderDetailsActivity.this,result.orderId,result.shopId);
                            }
                        }
                    }
                });
            }

            @Override
            public void onRpcException(int code, String msg, String phase, Object... args) {
                if (code == 9003) {
                    //请选择原因
                    if (args != null && args[0] != null) {
                        OrderOperationParams params = (OrderOperationParams) args[0];
                        params.orderPhase = phase;
                        BeyondDistanceManager.chooseReasonByModule(OrderDetailsActivity.this, params);
                    }
                } else if(code == 9013){
                    // the message carries the amount still to be paid
                    if(!TextUtils.isEmpty(msg)) {
                        // Double.valueOf throws NumberFormatException if the text is not a number.
                        // An empty message shows nothing at all.
                        gotoPayAlert(Double.valueOf(msg));
                    }
                }else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };

        ApiListener sendBackListener = new ApiListener<FinishOrderResult>() {
            // A send-back to station posts the same banner, red-packet and evaluation follow-ups
            // as a normal finish, but it always closes the screen instead of reloading. Unlike the
            // other three listeners, it runs on the calling thread without runOnUiThread.
            @Override
            public void onRpcFinish(final FinishOrderResult result, final Object... args) {
                toastWithImage(result.successText, Toast.LENGTH_SHORT);
                NotifyManager.getInstance().startAudio(OrderDetailsActivity.this, 10, 1);
                //展示新手有礼周横幅
                FinishedOrderNumResult finishedOrderNumResult=new FinishedOrderNumResult();
                finishedOrderNumResult.finishedOrderNum=result.finishedOrderNum;
                finishedOrderNumResult.reward=result.reward;
                finishedOrderNumResult.showBanner=result.showBanner;
                finishedOrderNumResult.totalOrderNum=result.totalOrderNum;
                EventBus.getDefault().post(new OrderListEvent(finishedOrderNumResult,EventEnum.NEW_COMER_BANNER));
                if(result.redPacketReward>0){
                    EventBus.getDefault().post(new OrderListEvent(result.redPacketReward,
                            EventEnum.SHOW_RED_PACKET_AWARD));
                }
                if(result.dispatchEvaluation == 1){//完单成功，触发评价弹框
                    if(!TextUtils.isEmpty(result.orderId) && !TextUtils.isEmpty(result.shopId)){//唯一订单id
                        DispatchEvaluationActivity.jump(OrderDetailsActivity.this,result.orderId,result.shopId);
                    }
                }
                onBack();
            }

            @Override
            public void onRpcException(int code, String msg, String phase, Object... args) {
                if (code == 9003) {
                    //请选择原因
                    if (args != null && args[0] != null) {
                        OrderOperationParams params = (OrderOperationParams) args[0];
                        params.orderPhase = phase;
                        BeyondDistanceManager.chooseReasonByModule(OrderDetailsActivity.this, params);
                    }
                } else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_ARRIVE_SHOP, arriveShopListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_LEAVE_SHOP, leaveShopListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_FINISH_ORDER, finishOrderListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_SEND_BACK_TO_STATION, sendBackListener);
    }


    /**
     * set order details data
     *
     * @param orderDetails
     */
    void setDetails(OrderDetails orderDetails) {
        // Rebuilds the screen from one reply and stores it as mOrderDetails, which every click
        // handler reads. The grab flow renders a reduced layout and returns early. The received
        // flow goes on through times, income, status bars, map, traces and express info. A null
        // reply leaves everything as it was.
        if (orderDetails == null) {
            return;
        }
        mOrderDetails = orderDetails;
        //订单详情直接展开折叠的小按钮
        incomeArrowView.setSelected(false);
        if (null != mOrderDetails.inviteUserInfo && !TextUtils.isEmpty(mOrderDetails.inviteUserInfo.inviteUserUrl)) {
            inviteView.setVisibility(View.VISIBLE);
        } else {
            inviteView.setVisibility(View.GONE);
        }
        if (mOrderDetails.platformId == 169) {
            setBoldStyle(deliveryAddressView);
            deliveryAddressView.setTextColor(getResources().getColor(R.color.black_color));
        }
        if (orderDetails.labelList2 != null && orderDetails.labelList2.size() > 0) {
            labelIncView.setVisibility(View.VISIBLE);

        } else {
            labelIncView.setVisibility(View.GONE);
        }
        // labelList is cast to ArrayList, so a list of another type throws ClassCastException
        // here.
        initLabelView((ArrayList<String>) orderDetails.labelList);
        //处理备货区核实按钮
        this.shopGuideView.setVisibility(orderDetails.hasShopGuide == 1 ? View.VISIBLE : View.GONE);

        showBatchInfoView();

        //店名和收货人姓名
        if (TextUtils.isEmpty(orderDetails.shopName)) {
            if (TextUtils.isEmpty(orderDetails.serialId)) {
                deliveryNameView.setText(orderDetails.shopAddr);
            } else {
                String message = orderDetails.serialId + "　" + orderDetails.shopAddr;
                deliveryNameView.setText(KeywordUtil.matcherSearch(Color.parseColor("#1D6FF1"), message, orderDetails.serialId));
            }
            deliveryAddressView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(orderDetails.serialId)) {
                deliveryNameView.setText(orderDetails.shopName);
            } else {
                String message = orderDetails.serialId + "　" + orderDetails.shopName;
                deliveryNameView.setText(KeywordUtil.matcherSearch(Color.parseColor("#1D6FF1"), message, orderDetails.serialId));
            }
            deliveryAddressView.setText(orderDetails.shopAddr);
            deliveryAddressView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(orderDetails.customerName)) {
            receivingNameView.setVisibility(View.VISIBLE);
            // Keeps only the first character of the customer name, so ABC becomes A**. Order type
            // 3 shows the full name.
            String hideLastName = orderDetails.customerName.substring(0, 1) + "**";
            String name = orderDetails.orderType == 3 ? orderDetails.customerName : hideLastName;
            receivingNameView.setText(name);
        } else {
            receivingNameView.setVisibility(View.GONE);
        }
        receivingAddressView.setText(orderDetails.customerAddr);

        if (TextUtils.isEmpty(orderDetails.oldCustomerAddr)) {
            oldCustomerAddressView.setVisibility(View.GONE);
        } else {
            oldCustomerAddressView.setVisibility(View.VISIBLE);
            oldCustomerAddressView.setText(orderDetails.oldCustomerAddr);
        }

        // Time assessment rows are rebuilt from scratch on each load. The grab flow hides them.
        if (isFromGrabOrder) {
            timeAssessLayout.setVisibility(View.GONE);
        } else {
            List<TimeAssess> timeAssessList = orderDetails.timeAssessList;
            if (timeAssessList != null && timeAssessList.size() > 0) {
                int margin = DisplayUtil.dip2px(OrderDetailsActivity.this, 15f);
                timeAssessLayout.removeAllViews();
                for (int i = 0; i < timeAssessList.size(); i++) {
                    TimeAssess timeAssess = timeAssessList.get(i);
                    CustomRelativeLayoutView itemView = CustomRelativeLayoutView.build(this);
                    itemView.setTipsText(timeAssess.assessName);
                    itemView.setContentText(timeAssess.assessContent);
                    if (i == timeAssessList.size() - 1) {
                        itemView.setLineVisibility(View.INVISIBLE);
                    }

                    itemView.setContentViewLeftMargin(margin);
                    itemView.setContentViewLeftMargin3(margin);
                    itemView.setContentViewLeftMargin4(margin);
                    boolean rightContentViewVisibility = false;
                    if (!TextUtils.isEmpty(timeAssess.reward)) {
                        itemView.setRightContentText(timeAssess.reward);
                        itemView.setRightContentViewBg(timeAssess.overRewardTime ? R.drawable.dwd_gray_solid_bg : R.drawable.dwd_light_orange_solid_bg2);
                        itemView.setRightContentTextColor(timeAssess.overRewardTime ? darkGrayColor : orangeColor);
                        rightContentViewVisibility = true;
                    }
                    // When both reward and punishDesc are set, punishDesc wins because it is
                    // applied second and overwrites the text, background and colour.
                    if (!TextUtils.isEmpty(timeAssess.punishDesc)) {
                        itemView.setRightContentText(timeAssess.punishDesc);
                        itemView.setRightContentViewBg(R.drawable.dwd_red_solid_bg2);
                        itemView.setRightContentTextColor(redColor);
                        rightContentViewVisibility = true;
                    }
                    if (!TextUtils.isEmpty(timeAssess.oldAccessContent)) {
                        itemView.setContentViewVisibility3(View.VISIBLE);
                        itemView.setContentText3(timeAssess.oldAccessContent);
                    } else {
                        itemView.setContentViewVisibility3(View.GONE);
                    }
                    if (!TextUtils.isEmpty(timeAssess.oldAccessDesc)) {
                        itemView.setContentViewVisibility4(View.VISIBLE);
                        itemView.setContentText4(timeAssess.oldAccessDesc);
                    } else {
                        itemView.setContentViewVisibility4(View.GONE);
                    }
                    itemView.setRightContentVisibility(rightContentViewVisibility ? View.VISIBLE : View.GONE);
                    timeAssessLayout.addView(itemView);
                }

                timeAssessLayout.setVisibility(View.VISIBLE);
            } else {
                timeAssessLayout.setVisibility(View.GONE);
            }
        }

        // remark and weight
        remarkSplitView.setVisibility(View.GONE);
        // remarkSplitView was reset just above. Any of remark, weight or goods type may show it,
        // and the combined check below settles its final state.
        if (TextUtils.isEmpty(orderDetails.remark)) {
            remarkView.setVisibility(View.GONE);
            weightView.setLineVisibility(View.INVISIBLE);
        } else {
            // Turns the literal two-character sequences backslash-r and backslash-n in the text
            // into real line breaks.
            String remarkStr = orderDetails.remark.replace("\\r\\n", "\r\n");
            remarkView.setContentText(remarkStr);
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setContentViewRightMargin(DisplayUtil.dip2px(this, 15f));
            remarkSplitView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderDetails.weight)) {
            weightView.setVisibility(View.GONE);
        } else {
            weightView.setContentText(orderDetails.weight);
            weightView.setVisibility(View.VISIBLE);
            remarkSplitView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(orderDetails.goodsType)) {
            goodsTypeView.setVisibility(View.GONE);
        } else {
            goodsTypeView.setContentText(orderDetails.goodsType);
            goodsTypeView.setVisibility(View.VISIBLE);
            remarkSplitView.setVisibility(View.VISIBLE);
        }
        if (remarkView.getVisibility() == View.VISIBLE || weightView.getVisibility() == View.VISIBLE || goodsTypeView.getVisibility() == View.VISIBLE) {
            remarkSplitView.setVisibility(View.VISIBLE);
        }else {
            remarkSplitView.setVisibility(View.GONE);
        }

        // goods amount
        if ((orderDetails.platformId == 72 || orderDetails.platformId == 410 || orderDetails.platformId == 166) || orderDetails.orderType == 9) {
            if (TextUtils.isEmpty(orderDetails.goodsMoney)) {
                goodsAmountView.setVisibility(View.GONE);
            } else {
                StringBuilder right = new StringBuilder("货品详情");
                // stockOut and difference are compared with 1 and 0. When both are 1 both red tags
                // are appended, when one is 1 only its own tag is appended, and any other pair
                // appends nothing.
                if (orderDetails.stockOut == 1 && orderDetails.difference == 1) {
                    right.append("<font color='#f81b21'>(缺货、差异)</font>");
                } else if (orderDetails.stockOut == 1 && orderDetails.difference == 0) {
                    right.append("<font color='#f81b21'>(缺货)</font>");
                } else if (orderDetails.stockOut == 0 && orderDetails.difference == 1) {
                    right.append("<font color='#f81b21'>(差异)</font>");
                }
                goodsAmountView.setRightButtonText(Html.fromHtml(right.toString()));
                goodsAmountView.setRightButtonVisibility(View.VISIBLE);
                goodsAmountView.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(orderDetails.goodsMoney)) {
                goodsAmountView.setVisibility(View.GONE);
            } else {
                goodsAmountView.setVisibility(View.VISIBLE);
                if (orderDetails.platformId == 168) {
                    goodsAmountView.setTipsText("预期费用");
                } else if (orderDetails.platformId == 169) {
                    goodsAmountView.setTipsText("货品价值");
                } else {
                    goodsAmountView.setTipsText("货品金额");
                }
            }
            // Outside that set, the goods-detail button shows only when hasFoodInfo is 1.
            goodsAmountView.setRightButtonText("货品详情");
            goodsAmountView.setRightButtonVisibility(orderDetails.hasFoodInfo == 1 ? View.VISIBLE : View.GONE);
        }

        goodsAmountView.setContentText(orderDetails.goodsMoney);
        goodsAmountView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoodsDetail();
            }
        });


        // goods info
        if (TextUtils.isEmpty(orderDetails.goodsInfo)) {
            goodsInfoView.setVisibility(View.GONE);
        } else {
            goodsInfoView.setTipsText(getString(R.string.dwd_goods_info));
            goodsInfoView.setContentText(orderDetails.goodsInfo);
            goodsInfoView.setVisibility(View.VISIBLE);
            goodsPictureLayout.setVisibility(orderDetails.hasGoodsPic == 1 ? View.VISIBLE : View.GONE);
            //抢单不显示买货小贴士
            if (!isFromGrabOrder) {
                buyGoodsTipView.setVisibility(View.VISIBLE);
            }
        }
        // operation, abnormal operation, rob-order, navi
        if (isFromGrabOrder) {
            // With no ids to grab, nothing can be offered, so the screen closes after the toast
            // and nothing further is drawn.
            if (robOrderIds == null || robOrderIds.size() < 1) {
                toast(getString(R.string.dwd_no_rob_order_tips), Toast.LENGTH_SHORT);
                onBack();
                return;
            }
            // the line between the distances is shown only when both distances are present
            boolean showDistanceLine;
            if (TextUtils.isEmpty(orderDetails.distanceToShop)) {
                distanceToShopView.setVisibility(View.GONE);
                showDistanceLine = false;
            } else {
                distanceToShopView.setText(orderDetails.distanceToShop);
                distanceToShopView.setVisibility(View.VISIBLE);
                showDistanceLine = true;
            }
            if (TextUtils.isEmpty(orderDetails.distanceToCustomer)) {
                distanceToCustomerView.setVisibility(View.GONE);
                showDistanceLine = false;
            } else {
                distanceToCustomerView.setText(orderDetails.distanceToCustomer);
                distanceToCustomerView.setVisibility(View.VISIBLE);
            }
            distanceLineView.setVisibility(showDistanceLine ? View.VISIBLE : View.GONE);
            contactShopView.setVisibility(View.GONE);
            shopPhoneView.setVisibility(View.GONE);
            contactCustomerView.setVisibility(View.GONE);
            customerPhoneView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(orderDetails.chargeUserPrice)) {
                collectView.setVisibility(View.GONE);
                advanceView.setLineVisibility(View.INVISIBLE);
            } else {
                collectView.setContentText(orderDetails.chargeUserPrice);
                collectView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(orderDetails.payPrice)) {
                advanceView.setVisibility(View.GONE);
            } else {
                advanceView.setContentText(orderDetails.payPrice);
                advanceView.setVisibility(View.VISIBLE);
            }

            incomeView.setContentText(orderDetails.predictIncome);
            // A predicted integral also picks the income label: the group string for order type 4
            // and the total string otherwise. Without an integral the label is left unchanged.
            if (!TextUtils.isEmpty(orderDetails.predictIntegral)) {
                incomeView.setPredictIntegral(orderDetails.predictIntegral);
                if (mOrderDetails.orderType == 4) {
                    incomeView.setTipsText(getString(R.string.dwd_order_group_predict_income));
                } else {
                    incomeView.setTipsText(getString(R.string.dwd_expect_total_income_msg));
                }
            }

            incomeView.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            robOrderOperateLayout.setVisibility(View.VISIBLE);

            // Order types 4 and 9 count as a single grab whatever the list holds, and the button
            // shows orderCount when it is above 1. Other types page through robOrderIds: one id
            // shows a plain grab button, and several show the count and enable previous and next
            // by currentIndex. For example, index 0 of 3 disables previous and enables next.
            if (mOrderDetails.orderType != 4&&mOrderDetails.orderType!=9) {
                if (robOrderIds.size() == 1) {
                    nextOrderView.setVisibility(View.GONE);
                    lastOrderView.setVisibility(View.GONE);
                    robOrderView.setText(getString(R.string.dwd_rob_order));
                } else {
                    nextOrderView.setVisibility(View.VISIBLE);
                    lastOrderView.setVisibility(View.VISIBLE);
                    robOrderView.setText(getString(R.string.dwd_grab_group_order_btn_text, robOrderIds.size()));
                    lastOrderView.setEnabled(currentIndex > 0);
                    nextOrderView.setEnabled(currentIndex < (robOrderIds.size() - 1));
                }
            } else {
                nextOrderView.setVisibility(View.GONE);
                lastOrderView.setVisibility(View.GONE);
                if (mOrderDetails.orderCount <= 1) {
                    robOrderView.setText(getString(R.string.dwd_rob_order));
                } else {
                    robOrderView.setText(getString(R.string.dwd_grab_group_order_btn_text, mOrderDetails.orderCount));
                }

            }
            // Anchors the scrolling area above the grab bar. A later addRule with
            // RelativeLayout.ABOVE overwrites this anchor.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderDetailsPullRefreshView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.dwd_rob_order_details_operate_layout);
            orderDetailsPullRefreshView.setLayoutParams(layoutParams);
            // Clears the old markers and routes before redrawing for the newly shown order.
            aMap.clear();
            addMarkersToMap();
            totalIncomeLayout.setVisibility(View.GONE);
            orderDetailsLayout.setVisibility(View.VISIBLE);
            makeNavigateRoute(orderDetails);

            scrollToGoodsInfo();
            return;
        }

        // Outside history, push and web entry, a reply in status 99 or 100 closes the screen. The
        // rest of this method still runs while the activity finishes.
        if (!isHistoryOrder && !isFromPush && !isFromWebView
                && (orderDetails.status == 99
                || orderDetails.status == 100)) {
            onBack();
        }
        refreshOperationView();
        getFoodView.setVisibility(orderDetails.showTakeFoodCode == 1 ? View.VISIBLE : View.GONE);
        receivedOrderLayout.setVisibility(View.VISIBLE);


        if (TextUtils.isEmpty(orderDetails.chargeUserPrice)) {
            collectView.setVisibility(View.GONE);
            advanceView.setLineVisibility(View.INVISIBLE);
        } else {
            collectView.setContentText(orderDetails.chargeUserPrice);
            collectView.setVisibility(View.VISIBLE);
            collectView.setLineVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(orderDetails.payPrice)) {
            advanceView.setVisibility(View.GONE);
        } else {
            advanceView.setContentText(orderDetails.payPrice);
            advanceView.setVisibility(View.VISIBLE);
        }

        orderType = orderDetails.orderType;

        if (TextUtils.isEmpty(orderDetails.btnText)) {
            operateLayout.setVisibility(View.GONE);
        } else {
            operateLayout.setVisibility(View.VISIBLE);
            takeGoodsView.setText(orderDetails.btnText);
            // Statuses 98, 99 and 100 keep the button text but disable the button and hide
            // navigation and error reporting.
            if (orderDetails.status == 99
                    || orderDetails.status == 100
                    || orderDetails.status == 98) {
                takeGoodsView.setEnabled(false);
                takeGoodsView.setBackground(getResources().getDrawable(R.drawable.btn_white_bg));
                takeGoodsView.setTextColor(getResources().getColor(R.color.c6_dwd));
                naviView.setVisibility(View.GONE);
                sendErrorView.setVisibility(View.GONE);
                totalIncomeMsgView.setText(getString(R.string.dwd_actual_total_income_msg));
            } else {
                refreshBtnStatus(orderDetails, takeGoodsView);
                takeGoodsView.setEnabled(true);
                // Platform 168 below status 15 with a shop latitude or longitude of 0 hides
                // navigation.
                if (mOrderDetails.platformId == 168 && mOrderDetails.status < 15 && (mOrderDetails.shopLat == 0 || mOrderDetails.shopLng == 0)) {
                    naviView.setVisibility(View.GONE);
                } else {
                    naviView.setVisibility(View.VISIBLE);
                }
                sendErrorView.setVisibility(View.VISIBLE);
                if (mOrderDetails.orderType == 4) {
                    totalIncomeMsgView.setText(getString(R.string.dwd_order_group_predict_income));
                } else if (mOrderDetails.orderType == 10) {
                    totalIncomeMsgView.setText("预计收入");
                } else {
                    totalIncomeMsgView.setText(getString(R.string.dwd_expect_total_income_msg));
                }

                //按钮值为BTN_VALUE_23时隐藏上报异常
                if ((orderDetails.platformId == 196 || orderDetails.platformId == 93) && orderDetails.btnValue == BtnValueEnum.BTN_VALUE_23.getValue()) {
                    sendErrorView.setVisibility(View.GONE);
                } else {
                    sendErrorView.setVisibility(View.VISIBLE);
                }
            }
            takeGoodsView.setVisibility(View.VISIBLE);
        }

        distanceToShopView.setVisibility(View.GONE);
        distanceToCustomerView.setVisibility(View.GONE);

        // The contact buttons sit to the right of the name and address rows. setLeftOfLp requires
        // those rows to have RelativeLayout params.
        setLeftOfLp(deliveryNameView, contactShopView);
        setLeftOfLp(deliveryAddressView, contactShopView);
        setLeftOfLp(receivingAddressLayout, contactCustomerView);

        distanceLineView.setVisibility(View.GONE);
        if (mOrderDetails.orderType == 4) {
            contactCustomerView.setVisibility(View.GONE);
        } else {
            // Order type 4 never shows the customer contact button; other types need a non-empty
            // customerTel.
            contactCustomerView.setVisibility(TextUtils.isEmpty(mOrderDetails.customerTel) ? View.GONE : View.VISIBLE);
        }
        contactCustomerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When overTmDialog is set, the over-time notice is shown first, and the number
                // lookup starts only when the rider dismisses it.
                if (mOrderDetails.overTmDialog) {
                    LogAgent.UC_FLASH_C27(mOrderDetails.id, "contact_remind02");
                    alert(getString(R.string.dwd_over_time_title), getString(R.string.dwd_over_time_call_msg), getString(R.string.i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getVirtualMobileExcutor.start(mOrderDetails.id, String.valueOf(mOrderDetails.platformId), 0);
                        }
                    }, "", null, false);
                } else {
                    getVirtualMobileExcutor.start(mOrderDetails.id, String.valueOf(mOrderDetails.platformId), 0);
                }
            }
        });


        contactShopView.setVisibility(TextUtils.isEmpty(mOrderDetails.shopTel) ? View.GONE : View.VISIBLE);
        contactShopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVirtualMobileExcutor.start(mOrderDetails.id, String.valueOf(mOrderDetails.platformId), 1);
            }
        });

        // 平台81不显示送餐地址和联系客户
        if (orderDetails.platformId == 81) {
            receivingAddressLayout.setVisibility(View.GONE);
            contactCustomerView.setVisibility(View.GONE);
            contactCustomerDes.setVisibility(View.GONE);
            sendErrorView.setVisibility(View.GONE);
            // Platform 81 redraws the shop line without the serialId prefix set earlier.
            if (TextUtils.isEmpty(orderDetails.shopName)) {
                deliveryNameView.setText(orderDetails.shopAddr);
                deliveryAddressView.setVisibility(View.GONE);
            } else {
                deliveryNameView.setText(orderDetails.shopName);
                deliveryAddressView.setText(orderDetails.shopAddr);
                deliveryAddressView.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(orderDetails.waybillNo)) {
            waybillNoView.setContentText(orderDetails.waybillNo);
            waybillNoView.setVisibility(View.VISIBLE);
        } else {
            waybillNoView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.orderBarCode)) {
            orderBarcodeView.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.orange_arrow);
            orderBarcodeView.getContentTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            orderBarcodeView.getContentTextView().setCompoundDrawablePadding(DisplayUtil.dip2px(this, 4f));
            orderBarcodeView.getContentTextView().setGravity(Gravity.CENTER);
        } else {
            orderBarcodeView.setVisibility(View.GONE);
        }
        orderBarcodeView.setOnClickListener(this);
        //显示组合单
        orderIdView.setVisibility(View.VISIBLE);
        // Order type 4 with a group id shows the group number while the order is active, and the
        // single order number once the status is 98, 99 or 100.
        if (orderDetails.orderType == 4 && !TextUtils.isEmpty(orderDetails.groupIdStr)) {
            if (orderDetails.status == 98 || orderDetails.status == 99 || orderDetails.status == 100) {
                orderIdView.setTipsText("订单编号:");
                orderIdView.setContentText(orderDetails.idStr);
            } else {
                orderIdView.setTipsText("订单组编号:");
                orderIdView.setContentText(orderDetails.groupIdStr);
            }

        } else {
            // Only orderType 10 with no idStr hides the row.
            if (orderDetails.orderType == 10 && TextUtils.isEmpty(orderDetails.idStr)) {
                orderIdView.setVisibility(View.GONE);
            } else {
                orderIdView.setTipsText("订单编号:");
                orderIdView.setContentText(orderDetails.idStr);
            }
        }
        orderIdView.setRightButtonVisibility(View.VISIBLE);

        orderIdView.setRightButtonBg(R.drawable.title_bar_btn_orange_selector);
        orderIdView.setRightButtonPadding(8, 4, 8, 4);
        orderIdView.setRightButtonDrawable(0, 0, 0, 0);
        orderIdView.setRightButtonText("复制");

        orderIdView.setRightButtonMarginRight(DisplayUtil.dip2px(this, 15f));
        orderIdView.setRightButtonMarginTop(DisplayUtil.dip2px(this, 2f));

        // copyStr strips all spaces from the shown id before copying it.
        orderIdView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyStr(orderIdView.getContentText());
            }
        });

        if (!TextUtils.isEmpty(orderDetails.oldIdStr)) {
            oldOrderIdView.setContentText(orderDetails.oldIdStr);
            oldOrderIdView.setVisibility(View.VISIBLE);
        } else {
            oldOrderIdView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(orderDetails.dispatchTm)) {
            orderTimeView.setVisibility(View.GONE);
        } else {
            orderTimeView.setContentText(orderDetails.dispatchTm);
            orderTimeView.setVisibility(View.VISIBLE);
        }
        lastView = orderTimeView;

        // under goods info
        if (orderDetails.orderType == 4) {
            if (orderDetails.status == 98 || orderDetails.status == 99 || orderDetails.status == 100) {
                //隐藏
                stickyFooterView.setVisibility(View.GONE);
                //重新调整布局
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderDetailsPullRefreshView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.dwd_order_details_operate_layout);
                orderDetailsPullRefreshView.setLayoutParams(layoutParams);
            } else {
                stickyFooterView.setVisibility(View.VISIBLE);
                updateStickyFooter(orderDetails.expressCount, orderDetails.canceledOrderCount, orderDetails.notScannedOrderCount);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) orderDetailsPullRefreshView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.dwd_sticky_footer_layout);
                orderDetailsPullRefreshView.setLayoutParams(layoutParams);
            }
        } else {
            stickyFooterView.setVisibility(View.GONE);
        }

        // Order type 1 on platform 26 hides the arrive time and relabels the leave row as the
        // take-goods time.
        if (orderDetails.orderType == 1 && orderDetails.platformId == 26) {
            arriveShopTimeView.setVisibility(View.GONE);
            leaveShopTimeView.setTipsText(getString(R.string.dwd_take_goods_time));
            if (!TextUtils.isEmpty(orderDetails.getGoodsTmTips)) {
                leaveShopTimeView.setContentText2(orderDetails.getGoodsTmTips);
                leaveShopTimeView.setContentViewVisibility2(View.VISIBLE);
            } else {
                leaveShopTimeView.setContentViewVisibility2(View.GONE);
            }
        } else {
            // Statuses 0, 4 and 5 and platform 81 get no arrive-time row.
            if (orderDetails.status != 4
                    && orderDetails.status != 5
                    && orderDetails.status != 0
                    && orderDetails.platformId != 81) {
                // Status 99 without hasArrived shows only the tip text, with no time and no
                // button.
                if (orderDetails.status == 99 && !orderDetails.hasArrived) {
                    arriveShopTimeView.setTipsText(getString(R.string.dwd_no_arrive_for_cancel_tips));
                    arriveShopTimeView.setContentViewVisibility(View.INVISIBLE);
                    arriveShopTimeView.setRightButtonVisibility(View.GONE);
                } else {
                    if (orderDetails.orderType == 1 && orderDetails.platformId != 168) {
                        arriveShopTimeView.setTipsText(getString(R.string.dwd_take_place_time));
                    } else if (orderDetails.orderType == 3) {
                        arriveShopTimeView.setTipsText(getString(R.string.dwd_arrive_site_time));
                    } else {
                        arriveShopTimeView.setTipsText(getString(R.string.dwd_arrive_shop_time_msg_tips));
                    }
                    arriveShopTimeView.setContentText(orderDetails.arriveTm);
                    arriveShopTimeView.setContentViewVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(orderDetails.arriveTmTips)) {
                        arriveShopTimeView.setContentText2(orderDetails.arriveTmTips);
                        arriveShopTimeView.setContentTextColor2(getResources().getColor(R.color.red_color));
                        arriveShopTimeView.setContentViewVisibility2(View.VISIBLE);
                    } else {
                        arriveShopTimeView.setContentViewVisibility2(View.GONE);
                    }

                    // The ticket button shows only when ticketUrl is set. Platforms 168 and 169
                    // open pictures through the presenter; all others call showOrderPhoto.
                    arriveShopTimeView.setRightButtonVisibility(TextUtils.isEmpty(orderDetails.ticketUrl) ? View.GONE : View.VISIBLE);
                    String text = "查看小票";
                    if (orderDetails.orderType == 1) {
                        if (orderDetails.platformId == 168) {
                            text = "查看小票/货品";
                        } else if (orderDetails.platformId == 169) {
                            text = "查看货品照片";
                        } else {
                            text = "查看拍摄";
                        }
                    }
                    arriveShopTimeView.setRightButtonText(text);
                    arriveShopTimeView.setRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (orderDetails.platformId == 168 || orderDetails.platformId == 169) {
                                SimpleOrderModel simpleOrderModel = new SimpleOrderModel();
                                simpleOrderModel.type = 1;
                                simpleOrderModel.platformId = orderDetails.platformId;
                                simpleOrderModel.orderId = orderDetails.id;
                                simpleOrderModel.orderType = orderDetails.orderType;
                                presenter.showGoodsPicture(simpleOrderModel);
                            } else {
                                showOrderPhoto();
                            }
                        }
                    });
                }
                // The row is shown only when arriveTm is set, even though the labels above were
                // already filled.
                if (TextUtils.isEmpty(orderDetails.arriveTm)) {
                    arriveShopTimeView.setVisibility(View.GONE);
                } else {
                    arriveShopTimeView.setVisibility(View.VISIBLE);
                }
                lastView = arriveShopTimeView;
            } else {
                arriveShopTimeView.setVisibility(View.GONE);
            }
            if (orderDetails.orderType == 1 && orderDetails.platformId != 26 && orderDetails.platformId != 168) {
                leaveShopTimeView.setTipsText(getString(R.string.dwd_start_delivery_time));
            } else if (orderDetails.platformId == 81) {
                leaveShopTimeView.setTipsText(getString(R.string.dwd_arrive_site_time));
            } else {
                leaveShopTimeView.setTipsText(getString(R.string.dwd_leave_shop_time));
            }
        }

        // total income
        IncomeInfo incomeInfo = orderDetails.incomeInfoV2;
        // The income breakdown rows are rebuilt on each load and start collapsed. The arrow shows
        // only when there is at least one row.
        if (incomeInfo != null) {
            incomeTotalView.setText(incomeInfo.totalIncome2);
            if (TextUtils.isEmpty(incomeInfo.totalIntegral)) {
                totalIntegralView.setVisibility(View.GONE);
            } else {
                totalIntegralView.setText(incomeInfo.totalIntegral);
                totalIntegralView.setVisibility(View.VISIBLE);
            }

            ArrayList<TotalIncomeItem> totalIncomeList = incomeInfo.totalIncomeList;
            incomeLayout.removeAllViews();
            if (totalIncomeList != null && totalIncomeList.size() > 0) {
                incomeArrowView.setVisibility(View.VISIBLE);

                for (int i = 0; i < totalIncomeList.size(); i++) {
                    TotalIncomeItem incomeItem = totalIncomeList.get(i);
                    IncomeTypeItemView itemView = IncomeTypeItemView_.build(this);
                    itemView.setValue(mOrderDetails.id, mOrderDetails.platformId,incomeItem.type, incomeItem.name, incomeItem.ruleUrl, incomeItem.incomeMsg,mOrderDetails.orderType,isFromHistoryTab);
                    itemView.setDetails(incomeItem.incomeList);
                    incomeLayout.addView(itemView);
                }
            } else {
                incomeArrowView.setVisibility(View.GONE);
            }

            incomeLayout.setVisibility(View.GONE);
            incomeArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (incomeArrowView.isSelected()) {
                        incomeArrowView.setSelected(false);
                        incomeLayout.setVisibility(View.GONE);
                    } else {
                        incomeArrowView.setSelected(true);
                        incomeLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        totalIncomeLayout.setVisibility(View.VISIBLE);
        // The received flow shows the total income block and hides the grab-flow income row.
        incomeView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(orderDetails.leaveTm)) {
            leaveShopTimeView.setVisibility(View.VISIBLE);
            leaveShopTimeView.setContentText(orderDetails.leaveTm);
            lastView = leaveShopTimeView;
            if (orderDetails.orderType == 4) {
                if (orderDetails.status == 98 || orderDetails.status == 99 || orderDetails.status == 100) {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_order_scanned_time));
                } else {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_leave_shop_time));
                }
            } else {
                if (orderDetails.orderType == 1 && orderDetails.platformId != 26 && orderDetails.platformId != 168) {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_start_delivery_time));
                } else if (orderDetails.platformId == 81) {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_arrive_site_time));
                } else {
                    leaveShopTimeView.setTipsText(getString(R.string.dwd_leave_shop_time));
                }
            }
        } else {
            leaveShopTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.deliveredTm)) {
            orderDeliveredTimeView.setVisibility(View.VISIBLE);
            orderDeliveredTimeView.setContentText(orderDetails.deliveredTm);
            lastView = orderDeliveredTimeView;
        } else {
            orderDeliveredTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.finishTm)) {
            // Finish row label by type. Type 4: status 98 gives finish, 99 gives cancel, anything
            // else gives send-back time. Type 8: 98 gives send-back, 99 gives cancel, anything
            // else gives receipt time. Other types: platform 93 at 98 gives send-back, platform
            // 196 at 98 or with BTN_VALUE_23 gives abnormal, 99 gives cancel, and anything else
            // gives finish.
            if (orderDetails.orderType == 4) {
                String tipText = orderDetails.status == 98 ? getString(R.string.dwd_order_finish_time) :
                        orderDetails.status == 99 ? getString(R.string.dwd_order_cancel_time)
                                :
                                getString(R.string.dwd_express_send_back_time);
                finishTimeView.setTipsText(tipText);
            } else if (orderDetails.orderType == 8) {
                String tipText = orderDetails.status == 98 ? getString(R.string.dwd_order_send_back_time) :
                        orderDetails.status == 99 ? getString(R.string.dwd_order_cancel_time) :
                                getString(R.string.dwd_order_receipt_time);
                finishTimeView.setTipsText(tipText);
            } else {
                String tipText = ((orderDetails.platformId == 93) && (orderDetails.status == 98)) ? getString(R.string.dwd_order_send_back_time)
                        : ((orderDetails.platformId == 196) && (orderDetails.status == 98 || orderDetails.btnValue == BtnValueEnum.BTN_VALUE_23.getValue())) ? getString(R.string.dwd_order_abnormal_time)
                        : orderDetails.status == 99 ? getString(R.string.dwd_order_cancel_time) : getString(R.string.dwd_order_finish_time);
                finishTimeView.setTipsText(tipText);
            }

            finishTimeView.setContentText(orderDetails.finishTm);
            finishTimeView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(orderDetails.deliveryTmTips)) {
                finishTimeView.setContentText2(orderDetails.deliveryTmTips);
                finishTimeView.setContentTextColor2(getResources().getColor(R.color.red_color));
                finishTimeView.setContentViewVisibility2(View.VISIBLE);
            } else {
                finishTimeView.setContentViewVisibility2(View.GONE);
            }
            lastView = finishTimeView;
        } else {
            finishTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.orderAbnormalTm)) {
            // When both orderAbnormalTm and finishTm are set, the finish time also fills the
            // send-back row. With only the abnormal time, the finish row is relabelled and shows
            // that time instead.
            if (!TextUtils.isEmpty(orderDetails.finishTm)) {
                sendBackTmView.setVisibility(View.VISIBLE);
                sendBackTmView.setContentText(orderDetails.finishTm);
                if (!TextUtils.isEmpty(orderDetails.deliveryTmTips)) {
                    sendBackTmView.setContentText2(orderDetails.deliveryTmTips);
                    sendBackTmView.setContentTextColor2(getResources().getColor(R.color.red_color));
                    sendBackTmView.setContentViewVisibility2(View.VISIBLE);
                } else {
                    sendBackTmView.setContentViewVisibility2(View.GONE);
                }
            } else {
                finishTimeView.setTipsText("异常时间:");
                finishTimeView.setVisibility(View.VISIBLE);
                finishTimeView.setContentText(orderDetails.orderAbnormalTm);
            }
        } else {
            sendBackTmView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.orderCancelReason)) {
            cancelReasonView.setVisibility(View.VISIBLE);
            if (orderDetails.orderType == 8) {
                String key = orderDetails.status == 98 ? getString(R.string.dwd_order_abnormal_reason)
                        : getString(R.string.dwd_order_cancel_reason);
                cancelReasonView.setContentText(orderDetails.orderCancelReason);
                cancelReasonView.setTipsText(key);
            } else {
                cancelReasonView.setTipsText(getString(R.string.dwd_order_cancel_reason));
                cancelReasonView.setContentText(orderDetails.orderCancelReason);
            }
            lastView = cancelReasonView;
        } else {
            cancelReasonView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(orderDetails.orderAbnormalReason)) {
            abnormalReasonView.setVisibility(View.VISIBLE);
            abnormalReasonView.setContentText(orderDetails.orderAbnormalReason);
            lastView = abnormalReasonView;
        } else {
            abnormalReasonView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.deliveredInfo)) {
            // When deliveredInfo is set but the order is neither type 8 nor platform 196 or 93,
            // signView keeps whatever visibility it already had.
            if (orderDetails.orderType == 8 || (orderDetails.platformId == 196) || orderDetails.platformId == 93) {
                signView.setVisibility(View.VISIBLE);
                signView.setContentText(orderDetails.deliveredInfo);
                lastView = signView;
            }
        } else {
            signView.setVisibility(View.GONE);
        }

        // A cancelPunishment shows the punishment row and the objection entry; tapping that entry
        // opens the rules page through goRiderRules.
        if (!TextUtils.isEmpty(orderDetails.cancelPunishment)) {
            cancelPunishmentView.setText(orderDetails.cancelPunishment);
            cancelReasonLayout.setVisibility(View.VISIBLE);
            objectionView.setVisibility(View.VISIBLE);
        } else {
            cancelReasonLayout.setVisibility(View.GONE);
            objectionView.setVisibility(View.GONE);
        }

        // statusBar gathers the complaint, appeal, not-deliverable and food-ready notices. It
        // hides when none of them applies, including when foodsReady is true but the status is
        // neither 5 nor 10.
        if (TextUtils.isEmpty(orderDetails.appealId) && TextUtils.isEmpty(orderDetails.complaintId) && !orderDetails.foodsReady && orderDetails.orderAbnormal == 0) {
            statusBar.setVisibility(View.GONE);
            if (!orderDetails.foodsReady) {
                foodsReadyLayout.setVisibility(View.GONE);
            }
        } else {
            //有投诉、申诉、出餐或异常信息的话，展示statusbar
            statusBar.setVisibility(View.VISIBLE);

            complaintStatusBar.setOnClickListener(this);
            appealStatusBar.setOnClickListener(this);
            unableDeliverStatusBar.setOnClickListener(this);
            // Removing the title line's top margin closes the gap once the bar is visible.
            View v = findViewById(R.id.title_line);
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) v.getLayoutParams();
            p.topMargin = 0;
            v.setLayoutParams(p);
            TextView complaintContentView = (TextView) findViewById(R.id.complaint_status_bar_content_view);
            TextView appealContentView = (TextView) findViewById(R.id.appeal_status_bar_content_view);
            if (!TextUtils.isEmpty(orderDetails.complaintId)) {
                complaintContentView.setText(orderDetails.complaintStatusText);
                complaintStatusBar.setVisibility(View.VISIBLE);
            } else {
                complaintStatusBar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderDetails.appealId)) {
                appealContentView.setText(orderDetails.appealStatusText);
                appealStatusBar.setVisibility(View.VISIBLE);
            } else {
                appealStatusBar.setVisibility(View.GONE);
            }
            if (1 == orderDetails.orderAbnormal) {
                unableDeliverStatusBar.setVisibility(View.VISIBLE);
            } else {
                unableDeliverStatusBar.setVisibility(View.GONE);
            }
            //加载备餐新样式
            if (orderDetails.foodsReady) {
                if (orderDetails.status == 5 || orderDetails.status == 10) {
                    foodsReadyLayout.setVisibility(View.VISIBLE);
                    // Only status 10 offers the report link, which is greyed and disabled once
                    // foodsReadyReported is true.
                    if (orderDetails.status == 10) {

                        reportFoodsNotReadyView.setVisibility(View.VISIBLE);
                        if (orderDetails.foodsReadyReported) {
                            reportFoodsNotReadyView.setTextColor(Color.parseColor("#929292"));
                            reportFoodsNotReadyView.setEnabled(false);
                        } else {
                            reportFoodsNotReadyView.setTextColor(Color.parseColor("#fe751a"));
                            reportFoodsNotReadyView.setEnabled(true);
                        }
                    } else {
                        reportFoodsNotReadyView.setVisibility(View.GONE);
                    }
                } else {
                    foodsReadyLayout.setVisibility(View.GONE);
                    if (complaintStatusBar.getVisibility() == View.GONE && appealStatusBar.getVisibility() == View.GONE && unableDeliverStatusBar.getVisibility() == View.GONE) {
                        statusBar.setVisibility(View.GONE);
                    }
                }
            } else {
                foodsReadyLayout.setVisibility(View.GONE);
                if (complaintStatusBar.getVisibility() == View.GONE && appealStatusBar.getVisibility() == View.GONE && unableDeliverStatusBar.getVisibility() == View.GONE) {
                    statusBar.setVisibility(View.GONE);
                }
            }
        }
        if (incomeView.getVisibility() != View.VISIBLE && timeAssessLayout.getVisibility() != View.VISIBLE) {
            lineView.setVisibility(View.GONE);
        }

        // Without a map, none of the steps below run: sop, goods report, phone numbers, markers,
        // traces, the scroll to goods and express info.
        if (aMap == null) {
            return;
        }
        // The sop notice needs both a title and a forwardUrl, and it forces the status bar
        // visible.
        if (mOrderDetails.sop != null && !TextUtils.isEmpty(mOrderDetails.sop.title) && !TextUtils.isEmpty(mOrderDetails.sop.forwardUrl)) {
            sopLayout.setVisibility(View.VISIBLE);
            sopMessageView.setText(mOrderDetails.sop.title);
            sopLayout.setOnClickListener(this);
            statusBar.setVisibility(View.VISIBLE);
        } else {
            sopLayout.setVisibility(View.GONE);
        }

        //货品报错提示
        if (orderDetails.goodsReport != null) {
            GoodsReport goodsReport = orderDetails.goodsReport;
            if (goodsReport.visible == 1) {
                goodsExceptionTipLayout.setVisibility(View.VISIBLE);
                goodsExceptionTipView.setText(goodsReport.title);
            } else {
                goodsExceptionTipLayout.setVisibility(View.GONE);
            }
        } else {
            goodsExceptionTipLayout.setVisibility(View.GONE);
        }
        showGoodsPictureLayout.setVisibility((orderDetails.orderType == 8 && orderDetails.hasGoodsPic == 1) ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(orderDetails.identityValidation)) {
            certificationView.setContentText(orderDetails.identityValidation);
            certificationView.setVisibility(View.VISIBLE);
        } else {
            certificationView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.unboxValidation)) {
            openBoxView.setContentText(orderDetails.unboxValidation);
            openBoxView.setVisibility(View.VISIBLE);
        } else {
            openBoxView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.checkPrice)) {
            weighingPriceView.setContentText(orderDetails.checkPrice);
            weighingPriceView.setVisibility(View.VISIBLE);
        } else {
            weighingPriceView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(orderDetails.retWaybillNo)) {
            returnNumberView.setContentText(orderDetails.retWaybillNo);
            returnNumberView.setVisibility(View.VISIBLE);
        } else {
            returnNumberView.setVisibility(View.GONE);
        }
        //电话号码
        if (orderDetails.orderType == 3) {
            if (!TextUtils.isEmpty(orderDetails.overtShopTel)) {
                shopPhoneView.setText(orderDetails.overtShopTel);
                shopPhoneView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryAddressView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, shopPhoneView.getId());
                deliveryAddressView.setLayoutParams(layoutParams);
            } else {
                shopPhoneView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryAddressView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, deliveryNameView.getId());
                deliveryAddressView.setLayoutParams(layoutParams);
            }
            if (!TextUtils.isEmpty(orderDetails.overtCustomerTel)) {
                customerPhoneView.setText(orderDetails.overtCustomerTel);
                customerPhoneView.setVisibility(View.VISIBLE);
            } else {
                customerPhoneView.setVisibility(View.GONE);
            }
        } else {
            shopPhoneView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) deliveryAddressView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, deliveryNameView.getId());
            deliveryAddressView.setLayoutParams(layoutParams);
            customerPhoneView.setVisibility(View.GONE);
        }

        // Draws markers first, then routes. Each drawn route fits the camera again over all route
        // points collected so far.
        aMap.clear();
        addMarkersToMap();
        makeNavigateRoute(orderDetails);
        orderDetailsLayout.setVisibility(View.VISIBLE);
        // Both trace lists advance this order's stage from its btnValue.
        getRiderTraceOrderIds(orderDetails);
        getRiderTrace(orderDetails);

        scrollToGoodsInfo();
        refreshPrintExpressView();
        showExpressInfoView();

        // Order type 10 with fullBeiOrderInfo opens the group page, passing the details id as
        // groupId and the info text as orderLength.
        if (orderDetails.orderType == 10) {
            final String info = orderDetails.fullBeiOrderInfo;
            if (TextUtils.isEmpty(info)) {
                fullBeiOrderSizeLayout.setVisibility(View.GONE);
            } else {
                fullBeiOrderSizeLayout.setVisibility(View.VISIBLE);
                fullBeiOrderSizeTextView.setText(info);
                fullBeiOrderSizeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = String.format("orderDetail/OrderGroupDetailView.js?groupId=%s&orderLength=%s", mOrderDetails.id, mOrderDetails.fullBeiOrderInfo);
                        FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);
                    }
                });
            }
        }

    }


    private void showBatchInfoView() {
        // Highlights part of the batch number. Over 10 characters, it highlights characters five
        // to ten, so ABCDEFGHIJKL gives EFGHIJ. With 6 to 9 characters, it highlights everything
        // after the fifth, so ABCDEFGH gives FGH. At exactly 10 or at most 5 characters, nothing
        // is highlighted. Tapping the row opens the batch page.
        if (mOrderDetails != null && mOrderDetails.hemaBatchInfo != null && !TextUtils.isEmpty(mOrderDetails.hemaBatchInfo.batchNumber)) {
            batchLayout.setVisibility(View.VISIBLE);

            batchGroupView.setText(mOrderDetails.hemaBatchInfo.batchGroupDetail);

            String batchNumber = mOrderDetails.hemaBatchInfo.batchNumber;
            if (batchNumber.length() > 10) {
                String batchSubString = batchNumber.substring(4, 10);
                batchNumberView.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.c1_dwd), getString(R.string.dwd_batch_number, batchNumber), batchSubString));
            } else if (batchNumber.length() > 5 && batchNumber.length() < 10) {
                String batchSubString = batchNumber.substring(5);
                batchNumberView.setText(KeywordUtil.matcherSearch(getResources().getColor(R.color.c1_dwd), getString(R.string.dwd_batch_number, batchNumber), batchSubString));
            } else {
                batchNumberView.setText(getString(R.string.dwd_batch_number, batchNumber));
            }

            batchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = String.format("heMa/HemaThrowOrderBatchView.js?batchNumber=%s&platformId=%s&orderType=%s", mOrderDetails.hemaBatchInfo.batchNumber, mOrderDetails.platformId, mOrderDetails.orderType);
                    FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, url);
                }
            });
        } else {
            batchLayout.setVisibility(View.GONE);
        }
    }


    private void showExpressInfoView() {
        // Sets the paper buttons from printPaper. With BTN_VALUE_25 the obtain flag is switched
        // off in the model itself. The whole block hides when neither view nor obtain is enabled,
        // even if stoPrintEnable is 1. Without printPaper nothing changes.
        if (mOrderDetails != null && mOrderDetails.printPaper != null) {

            if (mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()) {
                mOrderDetails.printPaper.obtainPaperEnable = 0;
            }

            viewExpressPaperView.setVisibility((mOrderDetails.printPaper.viewPaperEnable == 1 ? View.VISIBLE : View.GONE));
            obtainPaperView.setVisibility((mOrderDetails.printPaper.obtainPaperEnable == 1 ? View.VISIBLE : View.GONE));
            expressInfoView.setVisibility((mOrderDetails.printPaper.stoPrintEnable == 1 ? View.VISIBLE : View.GONE));
            expressInfoLine.setVisibility((mOrderDetails.printPaper.stoPrintEnable == 1 ? View.VISIBLE : View.GONE));
            if (mOrderDetails.printPaper.viewPaperEnable == 0 && mOrderDetails.printPaper.obtainPaperEnable == 0) {
                expressInfoView.setVisibility(View.GONE);
            }
        }
    }


    private void refreshOperationView() {
        // Picks the menu entries by operationType. 0 shows more and customer service: more only
        // without a complaint, and neither on platform 81. 1 shows only the question entry. 2
        // shows the question entry, plus more only when the visit time can be changed. Other
        // values leave the views unchanged.
        if (mOrderDetails == null) {
            return;
        }
        if (mOrderDetails.operationType == 0) {
            if (mOrderDetails.platformId == 81) {
                moreView.setVisibility(View.GONE);
                customerServiceView.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(mOrderDetails.complaintId)) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
                customerServiceView.setVisibility(View.VISIBLE);
            }

            // The visit time can be changed for type 3 at BTN_VALUE_5, the same check the
            // modify-visit-time click repeats before asking the server.
            if (mOrderDetails.orderType == 3 && mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
                modifyVisitTimeView.setVisibility(View.VISIBLE);
                modifyVisitTimeLineView.setVisibility(View.VISIBLE);
            } else {
                modifyVisitTimeView.setVisibility(View.GONE);
                modifyVisitTimeLineView.setVisibility(View.GONE);
            }

            qaView.setVisibility(View.GONE);
        } else if (mOrderDetails.operationType == 1) {
            qaView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
            customerServiceView.setVisibility(View.GONE);
        } else if (mOrderDetails.operationType == 2) {
            qaView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            customerServiceView.setVisibility(View.GONE);
            complaintView.setVisibility(View.GONE);

            modifyVisitTimeLineView.setVisibility(View.GONE);
            if (mOrderDetails.orderType == 3 && mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
                modifyVisitTimeView.setVisibility(View.VISIBLE);
                modifyVisitTimeLineView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
            } else {
                modifyVisitTimeView.setVisibility(View.GONE);
                modifyVisitTimeLineView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            }
        }
    }


    private void refreshPrintExpressView() {
        // Uses only the first printExpress entry. The submitted flag is stored per company and
        // order, so company C1 with order 9 gives the key C1_9. If that entry lacks an id or a
        // name, the row keeps its previous visibility.
        if (mOrderDetails != null && mOrderDetails.printExpressInfo != null && mOrderDetails.printExpressInfo.printExpress != null && mOrderDetails.printExpressInfo.printExpress.size() > 0 && mOrderDetails.printExpressInfo.visible == 1) {
            PrintExpress printExpress = mOrderDetails.printExpressInfo.printExpress.get(0);
            if (printExpress != null && !TextUtils.isEmpty(printExpress.companyId) && !TextUtils.isEmpty(printExpress.companyName)) {
                printExpressLayout.setVisibility(View.VISIBLE);

                boolean isPrintExpressSubmitted = ShareStoreHelper.getBoolean(this, printExpress.companyId + "_" + mOrderDetails.id);
                printExpressTextView.setText(getString(R.string.dwd_print_express_tip, printExpress.companyName));
                if (isPrintExpressSubmitted) {
                    printExpressStatusView.setText("已提交");
                    printExpressStatusView.setTextColor(Color.parseColor("#909090"));
                    printExpressStatusView.setEnabled(false);
                    printExpressStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    printExpressStatusView.setText("扫码打印");
                    printExpressStatusView.setTextColor(Color.parseColor("#fe751a"));
                    printExpressStatusView.setEnabled(true);
                    printExpressStatusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.orange_arrow, 0);
                }
            }
        } else {
            printExpressLayout.setVisibility(View.GONE);
        }
    }


    private void scrollToGoodsInfo() {
        // Runs after layout through post, so getTop returns real positions. It scrolls to the tip
        // above the goods info when shown, and clears the flag so later reloads leave the scroll
        // position alone.
        if (scrollToGoodsInfo == 1) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (goodsInfoView.getVisibility() == View.VISIBLE) {
                        int mTop = buyGoodsTipView.getVisibility() == View.GONE ? goodsInfoView.getTop() : buyGoodsTipView.getTop();
                        scrollView.smoothScrollTo(0, mTop);
                    }
                }
            });
            scrollToGoodsInfo = 0;
        }
    }



    public void onViewClick(View view) {
        // Both picture views open the goods pictures. The goods exception bar passes the cached
        // report with showToast false, which may start a fresh report query.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.dwd_show_goods_picture_view:
            case R.id.dwd_view_goods_picture: {
                showGoodsPicture();
            }
            break;
            case R.id.dwd_goods_exception_tip_layout: {
                if (mOrderDetails != null && mOrderDetails.goodsReport != null) {
                    dealGoodsReportJump(mOrderDetails.goodsReport, false);
                }
            }
            break;
        }
    }


    private void copyStr(String str) {
        // Removes every space before copying, so "123 456 789" becomes "123456789". Empty or
        // all-space input copies nothing, and any exception is swallowed without a toast.
        if (TextUtils.isEmpty(str)) return;
        try {
            String[] strArray = str.split(" ");
            if (strArray.length <= 0) return;

            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < strArray.length; i++) {
                stringBuilder.append(strArray[i].trim());
            }

            if (stringBuilder.length() <= 0) return;

            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.setText(cmb, stringBuilder.toString());
            toastWithImage(getResources().getString(R.string.dwd_copy_success), 0);
        } catch (Exception e) {

        }
    }


    private void updateStickyFooter(int scanNum, int totalNum, int unScanNum) {
        // With totalNum above 0, shows scanned against total: 3 and 5 fill the dwd_express_count
        // format with 3 and 5. Otherwise it shows only scanNum. The not-scanned line shows only
        // for a count above 0.
        if (totalNum > 0) {
            expressCountView.setText(getString(R.string.dwd_express_count, scanNum, totalNum));
        } else {
            expressCountView.setText(String.valueOf(scanNum));
        }

        if (unScanNum > 0) {
            expressNotScannedView.setVisibility(View.VISIBLE);
            expressNotScannedView.setText(getString(R.string.dwd_not_scanned_express, unScanNum));
        } else {
            expressNotScannedView.setVisibility(View.GONE);
        }
    }


    private void makeNavigateRoute(OrderDetails body) {
        // Picks which route legs to search from the status. Coordinates are integer micro-degrees.
        // Order type 3 keeps the customer point at 0, and searchRoute skips any leg with a 0
        // coordinate, so only legs without the customer remain.
        int shopLat = 0;
        int shopLng = 0;
        int customerLat = 0;
        int customerLng = 0;

        if (body.orderType != 3) {
            shopLat = body.shopLat;
            shopLng = body.shopLng;
            customerLat = body.customerLat;
            customerLng = body.customerLng;
        } else {
            shopLat = body.shopLat;
            shopLng = body.shopLng;
        }


        // Order type 10 at status 15 or below routes rider to shop at 5 and rider to customer at
        // 15, and draws no route at other statuses.
        if (body.orderType == 10 && body.status <= 15) {
            if (body.status == 5) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
                addRiderMarkerToMap();
            } else if (body.status == 15) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, customerLat, customerLng);
                addRiderMarkerToMap();
            }
            return;
        }

        // Platforms 168 and 169 with a shop coordinate of 0, outside statuses 98 to 100, route
        // rider to customer only.
        if (body.status != 98 && body.status != 99 && body.status != 100 && (shopLat == 0 || shopLng == 0)) {
            if (body.platformId == 168 || body.platformId == 169) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, customerLat, customerLng);
                addRiderMarkerToMap();
                return;
            }
        }

        // At status 10 or below, two legs are searched, shop to customer and rider to shop, except
        // for type 9, which routes rider to shop only. Both results are drawn and fitted together.
        if (body.status <= 10) {
            if (mOrderDetails.orderType == 9) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
            } else {
                searchRoute(shopLat, shopLng, customerLat, customerLng);
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
            }
        } else if (body.status == 15) {
            if (body.platformId == 196 && body.btnValue == BtnValueEnum.BTN_VALUE_23.getValue()) {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, shopLat, shopLng);
            } else {
                searchRoute(DwdRiderApplication.lat, DwdRiderApplication.lng, customerLat, customerLng);
            }
        } else if (body.status == 98 || body.status == 99 || body.status == 100) {
            searchRoute(shopLat, shopLng, customerLat, customerLng);
        }

        addRiderMarkerToMap();
    }


    private void initLabelView(ArrayList<String> labelList) {
        // Rebuilds the tag chips. Empty labels are skipped, but the tag area still shows whenever
        // the list has any entry at all.
        orderTagLayout.setVisibility(View.GONE);
        int corner = DisplayUtil.dip2px(this, 7);
        int spacing = DisplayUtil.dip2px(this, 4);
        int margin = DisplayUtil.dip2px(this, 10);
        int count = 0;
        boolean hasLabel = false;
        if (labelList != null) {
            count = labelList.size();
            hasLabel = count > 0;
        }
        orderTagView.removeAllViews();
        if (hasLabel) {
            orderTagView.setChildViewPadding(corner, spacing);
            orderTagView.setChildViewMargin(margin, margin);
            for (int i = 0; i < count; i++) {
                final String label = labelList.get(i);
                if (!TextUtils.isEmpty(label)) {
                    final TextView childView = new TextView(this);
                    childView.setIncludeFontPadding(false);
                    childView.setTextSize(13);
                    childView.setText(label);
                    childView.setTextColor(grayColor);
                    childView.setBackgroundResource(R.drawable.dwd_order_detail_gray_bg);
                    orderTagView.addView(childView);
                }
            }
            orderTagLayout.setVisibility(View.VISIBLE);
        }
    }


    public void takeGoods(View v) {
        // Runs the action button by mOrderDetails.btnValue. Several cases act only for a certain
        // orderType or platformId and otherwise do nothing. Nothing happens before the details
        // load.
        if(mOrderDetails == null){
            return;
        }
        switch (BtnValueEnum.toEnum(mOrderDetails.btnValue)){
            // The error value reports that the upload failed and reloads without a dialog.
            case BTN_VALUE_ERROR:
                toast(getString(R.string.dwd_unable_contact_upload_failed_tip));
                refreshOrderDetails(false);
                break;
            case BTN_VALUE_5:
                arriveShop();
                break;
            case BTN_VALUE_8:
                if(mOrderDetails.orderType == 3) {
                    // Weighing page for type 3. Request code 1001 makes safeOnActivityResult
                    // reload on RESULT_OK.
                    String url = String.format("cnCollect/OrderWeightPriceView.js?orderId=%s&platformId=%s&channel=pageRefresh&from=%s", mOrderDetails.id, mOrderDetails.platformId, 2);
                    FlashWeexManager.getInstance().startActivityForResultFromWeex(this, url, 1001);
                }
                break;
            case BTN_VALUE_7:
                if(mOrderDetails.orderType == 3) {
                    jumpToUnboxPhotograph();
                }
                break;
            case BTN_VALUE_6:
                if(mOrderDetails.orderType == 4){
                }else if(mOrderDetails.orderType == 9){
                }
                break;
            case BTN_VALUE_23:{
                // Reads lastFinishClickTime, the same timer the BTN_VALUE_25 branch stamps.
                if ((System.currentTimeMillis() - lastFinishClickTime) / 1000 <= 2) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                // Platforms 196 and 93 confirm a send-back to station or shop and run
                // OPERATION_SEND_BACK_TO_STATION, which sendBackListener answers. Other platforms
                // mark the order delivered through ExpressOrderManager and reload on success.
                if (mOrderDetails.platformId == 196 || mOrderDetails.platformId == 93) {
                    String title = "";
                    String message = "";
                    if (mOrderDetails.platformId == 196) {
                        title = getString(R.string.dwd_confirm_return_to_station, "站点");
                        message = getString(R.string.dwd_confirm_return_to_station_tip);
                    } else if (mOrderDetails.platformId == 93) {
                        title = getString(R.string.dwd_confirm_return_to_station, "门店");
                        message = getString(R.string.dwd_tm_confirm_return_to_station_tip);
                    }
                    CustomDialog.showCustom(this, title, message, getString(R.string.cancel), getString(R.string.dwd_confirm_return), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderOperationParams params = new OrderOperationParams();
                            params.operationType = OperationTypeEnum.OPERATION_SEND_BACK_TO_STATION.getAlias();
                            params.from = "from_order_detail";
                            params.orderId = mOrderDetails.id;
                            params.lat = DwdRiderApplication.lat;
                            params.lng = DwdRiderApplication.lng;
                            params.orderType = mOrderDetails.orderType;
                            params.platformId = mOrderDetails.platformId;
                            params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                            OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(params).perform();
                        }
                    });
                } else {
                    CustomDialog.showCustom(this, getString(R.string.dwd_set_order_delivered), getString(R.string.dwd_set_order_delivered_msg), getString(R.string.cancel), getString(R.string.confirm), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            ExpressOrderManager manager = ExpressOrderManager.getInstance().bind(OrderDetailsActivity.this);
                            manager.setListener(new ExpressOrderManager.ExpressOrderListener() {
                                @Override
                                public void onRpcException() {
                                }

                                @Override
                                public void onRpcFinish() {
                                    refreshOrderDetails(true);
                                }

                                @Override
                                public void scanLastOrder() {

                                }
                            });
                            manager.setOrderDelivered(mOrderDetails.id,mOrderDetails.groupId);
                        }
                    });
                }
                break;
            }
            case BTN_VALUE_20:
                // Leave-shop throttle, shared with the platform 81 leave in BTN_VALUE_30.
                if ((System.currentTimeMillis() - lastLeaveClickTime) / 1000 <= 2) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                lastLeaveClickTime = System.currentTimeMillis();
                // Platform 193 enters a code through EntryCodeDialog (mode 3, request 1001)
                // instead of leaving directly.
                if (mOrderDetails.platformId == 193) {
                    EntryCodeDialog.actionToEntryCodeDialog(OrderDetailsActivity.this, 1001, mOrderDetails, 3);
                }else{
                    OrderOperationParams orderOperationParams = new OrderOperationParams();
                    orderOperationParams.operationType = OperationTypeEnum.OPERATION_LEAVE_SHOP.getAlias();
                    orderOperationParams.from = "from_order_detail";
                    orderOperationParams.orderId = mOrderDetails.id;
                    orderOperationParams.shopId = mOrderDetails.shopId;
                    orderOperationParams.lat = DwdRiderApplication.lat;
                    orderOperationParams.lng = DwdRiderApplication.lng;
                    orderOperationParams.groupId = mOrderDetails.groupId;
                    orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                    orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.obtainOrder";
                    orderOperationParams.apiVersion = "1.0";
                    OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                }
                break;
            case BTN_VALUE_15: {
                if(mOrderDetails.platformId == 168 || mOrderDetails.platformId == 169){
                    String tag = mOrderDetails.platformId == 168 ? "template_eleme_buy" : "template_eleme_send";
                    ShareStoreHelper.getBoolean(OrderDetailsActivity.this, tag);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderDetails.id);
                    bundle.putInt("orderType", mOrderDetails.orderType);
                    bundle.putInt("platformId", mOrderDetails.platformId);
                    bundle.putString("last_page_to_product_photo","OrderDetailsActivity");
                }else if(mOrderDetails.orderType == 4 || mOrderDetails.orderType == 9) {
                    gotoCaptureActivity();
                }else if(mOrderDetails.platformId == 18) {//蜂鸟
                    ShareStoreHelper.getBoolean(OrderDetailsActivity.this, "is_fengniao_take_photo_tip");
                }else {
                    DwdRiderApplication.getInstance().setCurrentEnterOrderId(mOrderDetails.id);
                    break;
                }
                break;
            }
            case BTN_VALUE_30:{
                // Order type 5 on platform 81 uses 30 to leave the shop, and 35, 40 and 45 to open
                // targetUrl.
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        if ((System.currentTimeMillis() - lastLeaveClickTime) / 1000 <= 2) {
                            toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                            return;
                        }
                        lastLeaveClickTime = System.currentTimeMillis();
                        OrderOperationParams orderOperationParams = new OrderOperationParams();
                        orderOperationParams.operationType = OperationTypeEnum.OPERATION_LEAVE_SHOP.getAlias();
                        orderOperationParams.from = "from_order_detail";
                        orderOperationParams.orderId = mOrderDetails.id;
                        orderOperationParams.shopId = mOrderDetails.shopId;
                        orderOperationParams.lat = DwdRiderApplication.lat;
                        orderOperationParams.lng = DwdRiderApplication.lng;
                        orderOperationParams.groupId = mOrderDetails.groupId;
                        orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.obtainOrder";
                        orderOperationParams.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                    }
                }
                break;
            }
            case BTN_VALUE_35:{
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        gotoWebviewAct(mOrderDetails.targetUrl);
                    }
                }
                break;
            }
            case BTN_VALUE_40:{
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        gotoWebviewAct(mOrderDetails.targetUrl);
                    }
                }
                break;
            }
            case BTN_VALUE_45:{
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                        gotoWebviewAct(mOrderDetails.targetUrl);
                    }
                }
                break;
            }
            case BTN_VALUE_24:
                if(mOrderDetails.orderType == 3) {
                    // Capture for type 3 with captureType 1 and jumpFrom 2, prefilled from
                    // passBackWaybill when present. Request 1001 reloads the details on return.
                    ExpressCaptureBundle bundle = new ExpressCaptureBundle();
                    bundle.orderId = mOrderDetails.id;
                    bundle.platformId = String.valueOf(mOrderDetails.platformId);
                    bundle.platformName = mOrderDetails.platformName;
                    bundle.orderType = String.valueOf(mOrderDetails.orderType);
                    bundle.captureType = 1;
                    bundle.jumpFrom = 2;
                    if(mOrderDetails.passBackWaybill != null) {
                        bundle.waybillNo = mOrderDetails.passBackWaybill.waybillNo;
                        bundle.companyId = mOrderDetails.passBackWaybill.companyId;
                        bundle.companyName = mOrderDetails.passBackWaybill.companyName;
                    }
                    ExpressCaptureActivity.jump(OrderDetailsActivity.this, bundle, 1001);
                }
                break;
            case BTN_VALUE_22:
                if (mOrderDetails.orderType == 5) {
                    if (mOrderDetails.platformId == 81) {
                    }
                }
                break;
            case BTN_VALUE_25: {
                if ((System.currentTimeMillis() - lastFinishClickTime) / 1000 <= 2) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                lastFinishClickTime = System.currentTimeMillis();
                // Appointment orders ask judgeRquireTime first, and requireTmJudge then either
                // warns or finishes.
                if (mOrderDetails.isAppointmentOrder == 1) {
                    judgeRquireTimeExcutor.startSync(mOrderDetails.id);
                } else {
                    finishOrder();
                }
                break;
            }
            case BTN_VALUE_50:{
                if(mOrderDetails.orderType == 0){//heMa
                    String url = String.format("heMa/HemaGoodsCheckView.js?orderId=%s&orderType=%s&channel=pageRefresh&from=%s",String.valueOf(mOrderDetails.id),mOrderDetails.orderType,2);
                    FlashWeexManager.getInstance().startActivityFromWeex(this,url);
                }
                break;
            }
            default:
                break;
        }
    }


    @Permission(Manifest.permission_group.CAMERA)
    private void gotoCaptureActivity() {
        Intent intent = null;
        intent = new Intent(this, HemaCaptureActivity.class);
        intent.putExtra("type_number", mOrderDetails.orderType == 9 ? 0 : 2);
        intent.putExtra("order_id", mOrderDetails.id);
        intent.putExtra("GROUP_ID", mOrderDetails.groupId);
        intent.putExtra("platform_id", mOrderDetails.platformId);
        intent.putExtra("orderType",mOrderDetails.orderType);
        startActivityForResult(intent, 10085);
    }

    /**
     * The body that the permission aspect's closure (GotoCaptureAroundClosure) proceeds into once
     * the camera permission is granted.
     */
    static final void gotoCaptureActivity_aroundBody0(OrderDetailsActivity ajc$this, JoinPoint joinPoint) {
        ajc$this.gotoCaptureActivity();
    }


    private void arriveShop(){
        // Arrive-shop entry, throttled like the other actions and also reached from the 10084
        // result. Order type 1 takes a code dialog on platform 26, a one-time tip on platform 168,
        // and otherwise arrives directly. Other types show a one-time tip on platform 1 and
        // otherwise arrive directly. Each tip's flag is stored only when the rider confirms it.
        if ((System.currentTimeMillis() - lastArraiveClickTime) / 1000 <= 2) {
            toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
            return;
        }
        lastArraiveClickTime = System.currentTimeMillis();
        // Read before branching; only the platform 168 branch uses it.
        boolean aBoolean = ShareStoreHelper.getBoolean(OrderDetailsActivity.this, "eleme_buy_dialog_showed");
        if (mOrderDetails.orderType == 1) {
            if (mOrderDetails.platformId == 26) {
                EntryCodeDialog.actionToEntryCodeDialog(OrderDetailsActivity.this, 1001, mOrderDetails, 1);

            } else if (!aBoolean && mOrderDetails.platformId == 168) {
                CustomDialog.showCustom(this, "购买前请联系客人", getString(R.string.dwd_eleme_buy_dialog), false, "",
                        getString(R.string.i_know),
                        null,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderOperationParams orderOperationParams = new OrderOperationParams();
                                orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
                                orderOperationParams.from = "from_order_detail";
                                orderOperationParams.orderId = mOrderDetails.id;
                                orderOperationParams.shopId = mOrderDetails.shopId;
                                orderOperationParams.lat = DwdRiderApplication.lat;
                                orderOperationParams.lng = DwdRiderApplication.lng;
                                orderOperationParams.groupId = mOrderDetails.groupId;
                                orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                                orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
                                orderOperationParams.apiVersion = "1.0";
                                OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                                ShareStoreHelper.putBoolean(OrderDetailsActivity.this, "eleme_buy_dialog_showed", true);
                            }
                        }
                        , null, false, 1);
            } else {
                OrderOperationParams orderOperationParams = new OrderOperationParams();
                orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
                orderOperationParams.from = "from_order_detail";
                orderOperationParams.orderId = mOrderDetails.id;
                orderOperationParams.shopId = mOrderDetails.shopId;
                orderOperationParams.lat = DwdRiderApplication.lat;
                orderOperationParams.lng = DwdRiderApplication.lng;
                orderOperationParams.groupId = mOrderDetails.groupId;
                orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
                orderOperationParams.apiVersion = "1.0";
                OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
            }

        } else {
            if (mOrderDetails.platformId == 1) {
                if(!ShareStoreHelper.getBoolean(OrderDetailsActivity.this,"dianwoba_order_dialog_showed")) {
                    customAlert(getString(R.string.dwd_dianwoba_order_arrive_shop_tip), getString(R.string.i_know), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareStoreHelper.putBoolean(OrderDetailsActivity.this, "dianwoba_order_dialog_showed", true);
                            dismissAlertDialog();
                            OrderOperationParams orderOperationParams = new OrderOperationParams();
                            orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
                            orderOperationParams.from = "from_order_detail";
                            orderOperationParams.orderId = mOrderDetails.id;
                            orderOperationParams.shopId = mOrderDetails.shopId;
                            orderOperationParams.lat = DwdRiderApplication.lat;
                            orderOperationParams.lng = DwdRiderApplication.lng;
                            orderOperationParams.groupId = mOrderDetails.groupId;
                            orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                            orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
                            orderOperationParams.apiVersion = "1.0";
                            OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
                        }
                    },"",null,true);
                    return;
                }
            }
            OrderOperationParams orderOperationParams = new OrderOperationParams();
            orderOperationParams.operationType = OperationTypeEnum.OPERATION_ARRIVE_SHOP.getAlias();
            orderOperationParams.from = "from_order_detail";
            orderOperationParams.orderId = mOrderDetails.id;
            orderOperationParams.shopId = mOrderDetails.shopId;
            orderOperationParams.lat = DwdRiderApplication.lat;
            orderOperationParams.lng = DwdRiderApplication.lng;
            orderOperationParams.groupId = mOrderDetails.groupId;
            orderOperationParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
            orderOperationParams.api = "mtop.dwd.order.operation.gateway.jipei.arriveShop";
            orderOperationParams.apiVersion = "1.0";
            OrderFlowManager.create(OrderDetailsActivity.this).setOperationParams(orderOperationParams).perform();
        }
    }


    private void gotoWebviewAct(String url){
        Intent intent = new Intent(this,WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL",url);
        startActivity(intent);
    }


    private void finishOrder() {
        // Runs only at status 15; other statuses do nothing. Branch order matters: the
        // HemaOrderManager platform list and type 9 come first, then order type 1, platform 194,
        // order types 3 and 4, platform 1, platforms 196 and 93, a collection amount, and finally
        // the daily warning.
        if (mOrderDetails.status == 15) {
            if (mOrderDetails.platformId == 72
                    || mOrderDetails.platformId == 410
                    || mOrderDetails.platformId == 166
                    || mOrderDetails.platformId == 33
                    || mOrderDetails.platformId == 6
                    || mOrderDetails.platformId == 99
                    || mOrderDetails.platformId == 92
                    || mOrderDetails.orderType == 9) {
                DistanceItem item = new DistanceItem();
                item.id = mOrderDetails.id;
                item.platformId = mOrderDetails.platformId;
                item.orderType = mOrderDetails.orderType;
                item.groupId = mOrderDetails.groupId;
                item.customerLat = mOrderDetails.customerLat;
                item.customerLng = mOrderDetails.customerLng;
                item.shopLat = mOrderDetails.shopLat;
                item.shopLng = mOrderDetails.shopLng;

                // HemaOrderManager finishes these orders itself, and the screen closes on success.
                new HemaOrderManager(this).finishOrder(item, new HemaOrderManager.HemaOrderListener() {
                    @Override
                    public void finishOrderSuccess() {
                        super.finishOrderSuccess();
                        OrderDetailsActivity.this.onBack();
                    }
                });
                return;
            }

            if (mOrderDetails.orderType == 1) {
                // 扫码
                EntryCodeDialog.actionToEntryCodeDialog(this, 1001, mOrderDetails, 2);

            } else if (mOrderDetails.platformId == 194) {
                EntryCodeDialog.actionToEntryCodeDialog(this, 1001, mOrderDetails, 3);

            } else if (mOrderDetails.orderType == 3) {
                //如果是闪送到站取的订单，则直接确认送达
                String title = getString(R.string.dwd_confirm_to_station);
                String message = getString(R.string.dwd_confirm_to_station_tip);
                String button1Title = getString(R.string.cancel);
                String button2Title = getString(R.string.dwd_send_complete_confirm);
                View.OnClickListener button1Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                };
                View.OnClickListener button2Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }
                };

                CustomDialog.showCustom(this, title, message, button1Title, button2Title, button1Listener, button2Listener);
            } else if (mOrderDetails.orderType == 4) {
                String title = getString(R.string.dwd_send_back_express);
                String message = getString(R.string.dwd_send_back_express_msg);
                String button1Title = getString(R.string.cancel);
                String button2Title = getString(R.string.confirm);
                View.OnClickListener button1Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                };
                View.OnClickListener button2Listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }
                };

                CustomDialog.showCustom(this, title, message, button1Title, button2Title, button1Listener, button2Listener);

            } else if (mOrderDetails.platformId == 1) {
                // Platform 1: an unpaid amount above 0 goes to payment. A payPrice that is neither
                // empty nor exactly 0.0元 shows the no-collection notice and then finishes.
                // Otherwise the daily warning is shown.
                if (mOrderDetails.notPaidAmount > 0) {
                    gotoPayAlert(mOrderDetails.notPaidAmount);
                } else if(!TextUtils.isEmpty(mOrderDetails.payPrice) && !TextUtils.equals(mOrderDetails.payPrice, "0.0元")){
                    customAlert(getString(R.string.dwd_no_need_to_collection), getString(R.string.i_know), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAlertDialog();
                            OrderOperationParams params = new OrderOperationParams();
                            params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                            params.from = "from_order_detail";
                            params.orderId = mOrderDetails.id;
                            params.lat = DwdRiderApplication.lat;
                            params.lng = DwdRiderApplication.lng;
                            params.groupId = mOrderDetails.groupId;
                            params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                            params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                            params.apiVersion = "1.0";
                            OrderFlowManager.create(OrderDetailsActivity.this)
                                    .setOperationParams(params)
                                    .perform();
                        }

                    },
                            null,
                            null,
                            Boolean.valueOf(false));
                } else {
                    firstFinishOrderWarning();
                }
            } else if (mOrderDetails.platformId == 196 || mOrderDetails.platformId == 93) {
                // The reason dialog loads its own reasons; the chosen reason id, its text and the
                // remark go with the finish.
                SignForReasonDialog reasonDialog = new SignForReasonDialog(this);
                reasonDialog.startRpc(mOrderDetails.id, mOrderDetails.platformId, mOrderDetails.orderType, mOrderDetails.groupId);
                reasonDialog.show();
                reasonDialog.setSignTypeClickListener(new SignForReasonDialog.OnSignTypeClickListener() {
                    @Override
                    public void onConfirmClick(ReasonItem item, String remark) {
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        params.reasonId = item.reasonId;
                        params.reasonText = item.reasonText;
                        params.remark = remark;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }
                });
            } else if (mOrderDetails.collection > 0) {
                // The collection amount is formatted with MoneyUtil.moneyFormat into the
                // confirmation before finishing.
                String chargeTips = getString(R.string.dwd_collect_charge_tips, MoneyUtil.moneyFormat(mOrderDetails.collection));
                customAlert(chargeTips, getString(R.string.confirm), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        OrderOperationParams params = new OrderOperationParams();
                        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                        params.from = "from_order_detail";
                        params.orderId = mOrderDetails.id;
                        params.lat = DwdRiderApplication.lat;
                        params.lng = DwdRiderApplication.lng;
                        params.groupId = mOrderDetails.groupId;
                        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                        params.apiVersion = "1.0";
                        OrderFlowManager.create(OrderDetailsActivity.this)
                                .setOperationParams(params)
                                .perform();
                    }

                },
                        getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissAlertDialog();
                            }
                        }, Boolean.valueOf(false));
            } else {
                firstFinishOrderWarning();
            }
        }
    }


    void pullRefreshFinished() {
        orderDetailsPullRefreshView.setRefreshing(false);
    }


    /**
     * Confirms before dialling. The server message is the dialog text, or the number itself when
     * the message is empty.
     */
    private void call(String title, String phone) {
        customAlert(TextUtils.isEmpty(title) ? phone : title, getString(R.string.call),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        PhoneUtils.callPhone(OrderDetailsActivity.this, phone);
                    }
                },
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                },
                Boolean.valueOf(true));
    }


    public void showOrderMap() {
        if (mOrderDetails == null) {
            return;
        }
        // Opens the full map with every value as a String. Order type 3 sends 0 for both customer
        // coordinates.
        Intent intent = new Intent(this, OrderMapActivity.class);
        intent.putExtra("shopLat", String.valueOf(mOrderDetails.shopLat));
        intent.putExtra("shopLng", String.valueOf(mOrderDetails.shopLng));
        intent.putExtra("customerLat", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLat));
        intent.putExtra("customerLng", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLng));
        intent.putExtra("is_out_of_dispatching_range", String.valueOf(mOrderDetails.outOfDispatchingRange));
        intent.putExtra("dispatching_range", String.valueOf(mOrderDetails.distanceForFee));
        intent.putExtra("isHistory", String.valueOf(isHistoryOrder?1:0));
        intent.putExtra("orderType", String.valueOf(mOrderDetails.orderType));
        intent.putExtra("platformId",String.valueOf(mOrderDetails.platformId));
        FlashWeexManager.getInstance().startActivity(this, intent);
    }


    @Override
    public void onBackPressed() {
        onBack();
    }


    /**
     * Saves the order and grab state plus the map's own state. onRestoreInstanceState reads back
     * only ISREFRESH and ORDER.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("ISREFRESH", isRefresh);
        outState.putString("ORDER", mOrderId);
        outState.putString("ORDER_TIME", orderTime);
        outState.putBoolean("IS_FROM_GRAB_ORDER", isFromGrabOrder);
        outState.putString("GROUP_ID", robGroupId);
        outState.putStringArrayList("ROB_ORDER_IDS", robOrderIds);
        outState.putInt("RIDER_STATUS", currRiderStatus);
        outState.putInt("is_history_tab", isFromHistoryTab);
        outState.putBoolean("isHistory", isHistoryOrder);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isRefresh = savedInstanceState.getBoolean("ISREFRESH");
        mOrderId = savedInstanceState.getString("ORDER");
    }


    public void onBack() {
        // Back first closes an open express list. Otherwise the screen returns RESULT_OK with
        // refresh set to true and the grab flag.
        if (expressListExist) {
            toggleExpressListFragment();
        } else {
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            intent.putExtra("IS_FROM_GRAB_ORDER", isFromGrabOrder);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any exception from result handling is swallowed here, so a failing branch leaves the
        // screen as it was.
        try {
            safeOnActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            //ignore.
        }
    }


    protected void safeOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Acts only on RESULT_OK; every other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                intent.getBundleExtra("LOCAITON_PARAMS_BUNDLE");
            }
            switch (requestCode) {
                case 1001:
                    refreshOrderDetails(true);
                    break;
                case 1010:
                    // 1010 passes the returned intent up as this screen's result and finishes; the
                    // reload after it still starts.
                    if (intent != null) {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    refreshOrderDetails(true);
                    break;
                case 10010:
                    // 10010 resumes start-work through the video check.
                    StartWorkBeginChecker.checkNeedPlaySecVideo(this, () -> gotoWorkExcutor.startSync());
                    break;
                case 10035:
                    refreshOrderDetails(true);
                    break;
                case 10061:
                    refreshOrderDetails(true);
                    break;
                case 10085:
                    // With the express list open, 10085 refreshes the list and reloads without a
                    // dialog. A finishing screen or a detached fragment does nothing.
                    if(expressListExist){
                        if (isFinishing()||fragment==null||!fragment.isAdded())return;
                        fragment.refresh();
                        refreshOrderDetails(false);
                        break;
                    }

                    refreshOrderDetails(true);
                    break;
                case 10084:
                    arriveShop();
                    break;
                case 11001:
                    if (intent!=null){
                        // 11001 switches all later detail requests to the returned order id and
                        // reloads. When is_from_order_detail is true, the screen also closes.
                        expressEnableOrderId = intent.getStringExtra("express_order_id_key");
                        refreshOrderDetails(true);
                        if (intent.getBooleanExtra("is_from_order_detail", false)) {
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }



    public void clickListener(View v) {
        // Handles the layout's click targets. Nothing happens before the details load.
        if (v == null || mOrderDetails == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.dwd_rob_order_view:
                if (currRiderStatus == 99) {
                    customAlert(getString(R.string.dwd_acount_banned_tip),
                            getString(R.string.dwd_grab_acount_banned_tip), getString(R.string.i_got_it), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                }
                            }, null, null, false);
                } else if (currRiderStatus == 0) {
                    grabStartWorkTip();
                } else {
                    grabOrderTip(mOrderId, robGroupId, String.valueOf(mOrderDetails.platformId), mOrderDetails);
                }
                break;
            case R.id.dwd_more_view:
                moreMenuList.setVisibility(moreMenuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.dwd_last_order_view:
                /**
                 * 获取抢单列表中的上一条订单信息
                 */
                if (robOrderIds == null || robOrderIds.size() <= currentIndex) {
                    return;
                }
                currentIndex--;
                mOrderId = robOrderIds.get(currentIndex);
                refreshOrderDetails(true);

                if (currentIndex <= 0) {
                    lastOrderView.setEnabled(false);
                }
                if (currentIndex < robOrderIds.size() - 1) {
                    nextOrderView.setEnabled(true);
                }
                break;
            case R.id.dwd_navi_image:
                // Coordinates are micro-degrees divided by 1000000, so 30123456 becomes 30.123456.
                if ((System.currentTimeMillis() - clickTm) < 2000) {
                    return;
                }
                clickTm = System.currentTimeMillis();
                // Platform 81 and statuses 4, 5 and 10 navigate to the shop; everything else
                // navigates to the customer.
                if (mOrderDetails.platformId == 81) {
                    gotoNavi(mOrderDetails.shopAddr, (double) mOrderDetails.shopLat / (double) 1000000,
                            (double) mOrderDetails.shopLng / (double) 1000000);
                } else if (mOrderDetails.status == 4 || mOrderDetails.status == 5 || mOrderDetails.status == 10) {
                    gotoNavi(mOrderDetails.shopAddr, (double) mOrderDetails.shopLat / (double) 1000000,
                            (double) mOrderDetails.shopLng / (double) 1000000);
                } else {
                    gotoNavi(mOrderDetails.customerAddr, (double) mOrderDetails.customerLat / (double) 1000000,
                            (double) mOrderDetails.customerLng / (double) 1000000);
                }
                break;
            case R.id.dwd_next_order_view:
                if (robOrderIds == null || robOrderIds.size() <= currentIndex) {
                    return;
                }
                currentIndex++;
                mOrderId = robOrderIds.get(currentIndex);
                refreshOrderDetails(true);

                if (currentIndex >= robOrderIds.size() - 1) {
                    nextOrderView.setEnabled(false);
                }
                if (currentIndex > 0) {
                    lastOrderView.setEnabled(true);
                }
                break;
            case R.id.dwd_send_error_view:
                if ((System.currentTimeMillis() - lastClickTime) / 1000 <= 2L) {
                    toast(getString(R.string.request_frequent), Toast.LENGTH_SHORT);
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (mOrderDetails == null) {
                    return;
                }

                // Builds an OrderItem from the details for OrderCancelManager. Order type 10 below
                // status 10 is refused with a toast before that.
                OrderItem orderItem = new OrderItem();
                orderItem.orderType = mOrderDetails.orderType;
                OrderShopItem shopItem = new OrderShopItem();
                shopItem.platformId = mOrderDetails.platformId;
                shopItem.shopName = mOrderDetails.shopName;
                shopItem.shopAddr = mOrderDetails.shopAddr;
                orderItem.shopInfo = shopItem;
                orderItem.id = mOrderDetails.id;
                orderItem.platformId = mOrderDetails.platformId;
                orderItem.status = mOrderDetails.status;
                if (mOrderDetails.incomeInfoV2 != null) {
                    orderItem.income = mOrderDetails.incomeInfoV2.totalIncome2;
                }

                orderItem.customerAddr = mOrderDetails.customerAddr;
                orderItem.customerLat = mOrderDetails.customerLat;
                orderItem.customerLng = mOrderDetails.customerLng;
                orderItem.dispatchMode = mOrderDetails.dispatchMode;
                orderItem.integral = mOrderDetails.predictIntegral;
                orderItem.contractType = mOrderDetails.contractType;
                orderItem.orderScanned = mOrderDetails.orderScanned;
                orderItem.groupId = mOrderDetails.groupId;
                orderItem.btnValue = mOrderDetails.btnValue;
                if (orderItem.orderType == 10 && orderItem.status < 10) {
                    toast(getString(R.string.dwd_baobei_order_cannot_cancel));
                    return;
                }

                // OrderCancelManager runs the cancel and error flow from here; onDestroy detaches
                // it.
                OrderCancelManager.getInstance().bind(this, orderItem).cancleOrder(true);
                break;
            case R.id.dwd_zoom:
                gotoMap();
                break;
            case R.id.dwd_modify_visit_time:
                // The page opens only when the server allows a change. It is opened with the same
                // channel name that initChannel registered, and that listener reloads the details
                // on success.
                if (mOrderDetails.orderType == 3 && mOrderDetails.btnValue == BtnValueEnum.BTN_VALUE_5.getValue()) {
                    SimpleOrderModel entity = new SimpleOrderModel();
                    entity.orderId = mOrderDetails.id;
                    entity.platformId = mOrderDetails.platformId;
                    entity.orderType = mOrderDetails.orderType;
                    orderQueryApiManager.execute(OrderQueryApiManager.EXCUTOR_MODIFY_VISIT_TIME_STATUS, entity, new ApiListener<ModifyVisitTimeResult>() {
                        @Override
                        public void onRpcFinish(ModifyVisitTimeResult modifyVisitTimeResult, Object... objects) {
                            if (modifyVisitTimeResult != null) {
                                if (modifyVisitTimeResult.modifyEnable == 1) {
                                    String arg = String.format("cnCollect/ModifyTakeTimeView.js?orderId=%s&channel=%s", mOrderDetails.id, "modifyDoorTimeChannelName");
                                    FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, arg);
                                } else
                                    toast(modifyVisitTimeResult.message);
                            }
                        }

                        @Override
                        public void onRpcException(int errCode, String errMsg, String rpcName, Object... objects) {
                            toast(errMsg);
                        }
                    });
                }
                moreMenuList.setVisibility(View.GONE);
                break;
            case R.id.dwd_complaint_view:
                if (getVoiceStatusExecutor != null) {
                    getVoiceStatusExecutor.start();
                }
                moreMenuList.setVisibility(View.GONE);
                break;
            case R.id.dwd_objection_view:
                goRiderRules();
                break;
            case R.id.dwd_online_customer_service:
                new OnlineServiceManager(this).gotoOnlineService();
                break;
            case R.id.dwd_report_foods_not_ready:
                CustomDialog.showCustom(OrderDetailsActivity.this, getString(R.string.dwd_report_foods_not_ready_title),
                        getString(R.string.dwd_report_foods_not_ready_message), getString(R.string.cancel), getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportFoodsNotReadyExcutor.start();
                            }
                        });
                break;
            case R.id.dwd_get_food_view:
                // Shows the code dialog only when both serialId and platformText are present.
                if (mOrderDetails != null && mOrderDetails.serialInfo != null
                        && !TextUtils.isEmpty(mOrderDetails.serialInfo.serialId)
                        && !TextUtils.isEmpty(mOrderDetails.serialInfo.platformText)) {
                    new SuperRiderTipDialog(this, mOrderDetails.serialInfo).show();
                }
                break;
        }
    }


    void grabStartWorkTip() {
        // Offered when the rider is off work. Confirming stops the alert audio and starts the
        // chain: rider info, optional insurance tip, video check, start work, then the resolver's
        // grab.
        CustomDialog.showCustom(OrderDetailsActivity.this, getString(R.string.dwd_grab_start_work_title),
                getString(R.string.dwd_grab_start_work_tip), getString(R.string.cancel), getString(R.string.dwd_grab_start_work_title), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                        getRiderInfoExecutor.startSync();
                        NotifyManager.getInstance().stopAudio();
                    }
                });
    }


    /**
     * 接单提示
     */
    void grabOrderTip(final String orderId, final String groupId, final String platId, final OrderDetails details) {
        // Confirming grabs with forceRob 0; the cancel button only closes the dialog.
        CustomDialog.showCustom(OrderDetailsActivity.this, getString(R.string.dwd_grab_order_confirm),
                getString(R.string.dwd_grab_order_tip), getString(R.string.cancel), getString(R.string.dwd_grab_order_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.close();
                        startGrabOrder(orderId, groupId, platId, 0);
                    }
                });
    }


    private void goRiderRules() {
        // APPEAL_STATUS tells the rules page what to offer: 0 without a punishment, 1 with a
        // punishment but no appeal yet, and 2 with the existing appeal id and text. The 10035
        // result reloads the details.
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        String url = UrlShared.getString(this, "riderBasicWikiUrl");
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLENAME_URL", getString(R.string.dwd_rules_title));
        if (TextUtils.isEmpty(mOrderDetails.cancelPunishment)) {
            intent.putExtra("APPEAL_STATUS", 0);
        } else {
            if (TextUtils.isEmpty(mOrderDetails.appealId)) {
                intent.putExtra("APPEAL_STATUS", 1);
                intent.putExtra("APPEAL_STATUS_TEXT", getString(R.string.dwd_can_appeal));
            } else {
                intent.putExtra("APPEAL_ID", mOrderDetails.appealId);
                intent.putExtra("APPEAL_STATUS", 2);
                intent.putExtra("APPEAL_STATUS_TEXT", mOrderDetails.appealStatusText);
            }
        }

        intent.putExtra("PUBISH_DATA", mOrderDetails.finishTm);
        intent.putExtra("orderId", mOrderDetails.id);
        startActivityForResult(intent, 10035);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appeal_status_bar_layout:
                appealInfo();
                break;
            case R.id.complaint_status_bar_layout:
                complaintInfo();
                break;
            case R.id.dwd_invite_view:
                if (mOrderDetails != null && mOrderDetails.inviteUserInfo != null) {
                    InviteDialog dialog = new InviteDialog(OrderDetailsActivity.this, mOrderDetails.inviteUserInfo);
                    dialog.show();
                }
                break;
            case R.id.dwd_order_barcode_id_view:
                if (mOrderDetails != null && !TextUtils.isEmpty(mOrderDetails.orderBarCode)) {
                    new BarCodeDialog(this, R.style.Dialog, mOrderDetails.orderBarCode).show();
                }
                break;
            case R.id.dwd_print_express_status:
                CaptureBundle captureBundle = new CaptureBundle();
                captureBundle.typeNumber = 4;
                captureBundle.orderId = mOrderDetails.id;
                captureBundle.platformId = String.valueOf(mOrderDetails.platformId);
                captureBundle.orderType = String.valueOf(mOrderDetails.orderType);
                captureBundle.shopAddress = mOrderDetails.shopAddr;
                captureBundle.customerAddress = mOrderDetails.customerAddr;
                HemaCaptureActivity.jump(OrderDetailsActivity.this, captureBundle);
                break;
            case R.id.dwd_qa_view:
                try {
                    LogAgent.logEvent(OrderDetailsActivity.this, "click_order_problem", "");
                    String fromSrouce = "";
                    // The stored riderOrderWiki template receives three values in order: order id,
                    // history as 1 or 0, and the encoded income. Any formatting or encoding
                    // failure makes the tap do nothing.
                    if (mOrderDetails.incomeInfoV2 != null && !TextUtils.isEmpty(mOrderDetails.incomeInfoV2.totalIncome2)) {
                        fromSrouce = mOrderDetails.incomeInfoV2.totalIncome2;
                    }
                    String url = String.format(UrlShared.getString(this, "riderOrderWiki") + "&from=catering"
                            , mOrderDetails.id
                            , isHistoryOrder ? "1" : "0"
                            , URLEncoder.encode(fromSrouce, "UTF-8"));

                    Intent intent = new Intent(OrderDetailsActivity.this, WebviewActivity_.class);
                    intent.putExtra("WEBVIEW_URL", url);
                    intent.putExtra("WEBVIEW_TYPE", 10044);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;
            case R.id.dwd_shop_guide_view:
                String args = String.format("heMa/HemaStoreGuideView.js?shopId=%s", mOrderDetails.shopId);
                FlashWeexManager.getInstance().startActivityFromWeex(this, args);
                break;
            case R.id.dwd_sop_layout:
                if (mOrderDetails.sop != null && !TextUtils.isEmpty(mOrderDetails.sop.title) && !TextUtils.isEmpty(mOrderDetails.sop.forwardUrl)) {
                    Intent intent = new Intent(this, WebviewActivity_.class);
                    intent.putExtra("WEBVIEW_URL", mOrderDetails.sop.forwardUrl);
                    startActivity(intent);
                    // The sop tap is logged with the order id and rule id after the page opens.
                    SopLogModal sopLogModal = new SopLogModal();
                    sopLogModal.orderId = mOrderDetails.id;
                    sopLogModal.ruleId = mOrderDetails.sop.remindRuleId;
                    LogAgent.logSopNotify(this, 5, sopLogModal);
                }
                break;
            case R.id.dwd_sticky_footer_layout:
                toggleExpressListFragment();
                break;
            case R.id.unable_deliver_status_bar_layout:
                workOrderDetail();
                break;
        }
    }


    /**
     * 触发显示隐藏所有跑腿单管理列表
     */
    private void toggleExpressListFragment() {
        // Creates the fragment once and reuses it. Opening shows the container, hands the fragment
        // the current details and replaces it into place. Closing asks the fragment to close; its
        // callback removes it, hides the container, updates the footer with the three values it
        // returns and reloads.
        if (isFinishing()) {
            return;
        }

        if (fragment == null) {
            fragment = new ExpressListFragment_();
            fragment.setListener(new ExpressListFragment.ExpressListListener() {
                @Override
                public void onFragmentOpen() {
                    expressListExist = true;
                }

                @Override
                public void onFragmentClose(int status, int btnValue, int btnLine) {
                    //隐藏时将其从当前的fragmentManager中删除
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                    expressListView.setVisibility(View.GONE);
                    expressListExist = false;
                    updateStickyFooter(status, btnValue, btnLine);
                    refreshOrderDetails(true);

                }
            });
            fragment.setAttachActivity(this);
        }

        if (expressListExist) {
            fragment.closeFragment();
        } else {
            expressListView.setVisibility(View.VISIBLE);
            fragment.setData(mOrderDetails);
            getSupportFragmentManager().beginTransaction().replace(R.id.dwd_express_list_fragment, fragment).commitAllowingStateLoss();
        }
    }


    private void complaintInfo() {
        // Builds riderWorkorderDetailUrl?id=<complaintId>&type=1, so complaint 77 gives
        // ...?id=77&type=1, and opens it marked as coming from this screen.
        StringBuffer url = new StringBuffer();
        String riderUrl = UrlShared.getString(this, "riderWorkorderDetailUrl");
        url.append(riderUrl + "?id=" + mOrderDetails.complaintId + "&type=1");
        Intent intent = new Intent();
        intent.setClass(this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL", url.toString());
        intent.putExtra("WEBVIEW_TYPE", 10062);
        intent.putExtra("is_from_order_detail", true);
        startActivity(intent);
    }


    private void workOrderDetail() {
        // Opens the same page for the not-deliverable bar, using orderAbnormalId. Without that id
        // the tap does nothing.
        if (!TextUtils.isEmpty(mOrderDetails.orderAbnormalId)) {
            StringBuffer url = new StringBuffer();
            String riderUrl = UrlShared.getString(this, "riderWorkorderDetailUrl");
            url.append(riderUrl + "?id=" + mOrderDetails.orderAbnormalId + "&type=1");
            Intent intent = new Intent();
            intent.setClass(this, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL", url.toString());
            intent.putExtra("WEBVIEW_TYPE", 10062);
            startActivity(intent);
        }
    }


    void gotoPayAlert(final double notPaidAmount) {
        // Shows the unpaid amount passed through MoneyUtil.round with 2 places. On confirm it
        // starts Alipay with the order id as the product name.
        customAlert(getString(R.string.dwd_pay_for_customer_tips, String.valueOf(MoneyUtil.round(notPaidAmount, 2))),
                getString(R.string.dwd_pay_for_customer), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                        alipayStart(notPaidAmount, mOrderDetails.id);
                    }
                }, getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
                    }
                }, false
        );
    }



    private void onPaySucess() {
        // After a successful payment the rider can finish at once. The finish goes through the
        // same operation flow and finishOrderListener.
        customAlert(getString(R.string.dwd_pay_sucess_tips), getString(R.string.dwd_mark_finish),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissAlertDialog();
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
        customAlert(getString(R.string.dwd_pay_fial_tips), getString(R.string.i_got_it), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        }, "", null, false);
    }


    private void alipayStart(double totalFee, String productName) {
        // Needs an amount above 0 and a non-empty product name; otherwise nothing starts. The
        // trade number comes from AlipayUtil with the city id and product name, and the signed
        // string from alipaySignExcutor then feeds alipay().
        if (totalFee <= 0 || TextUtils.isEmpty(productName)) {
            return;
        }
        String totalFeeStr = String.valueOf(MoneyUtil.round(totalFee, 2));
        String tradeNo = AlipayUtil.createOutTradeNo(DwdRiderApplication.getInstance().getCityId(), productName);
        alipaySignExcutor.start(tradeNo, productName, totalFeeStr);
    }


    private void alipay(final String payInfo) {
        // PayTask.pay blocks until the Alipay page returns, so it runs on a new thread. The result
        // string goes back to zfbHandler as a message with what set to 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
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
        // Registers the load, click and touch listeners. A tap opens gotoMap. While a finger is
        // down or moving on the map, the scroll view and pull-to-refresh are blocked so drags pan
        // the map; lifting the finger re-enables both.
        if (aMap == null) {
            return;
        }
        aMap.setOnMapLoadedListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setZoomControlsEnabled(false);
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
        isMapLoaded = true;
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6)));
        }
    }


    @Override
    public void onRouteCalculate(RouteResult result, int errorCode) {
        drawRoute(result, errorCode);
    }


    void drawRoute(RouteResult result, int errorCode) {
        // Draws the first riding path of a successful search; 1000 is the only code treated as
        // success. 1802, 1804 and 1806 show a network toast. Other failures show a no-route
        // message, chosen by whether navigation is visible.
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
        if (!(result instanceof RideRouteResult)) {
            return;
        }
        RideRouteResult rideRouteResult = (RideRouteResult) result;
        if (rideRouteResult.getPaths() == null || rideRouteResult.getPaths().size() == 0) {
            // 未检测到路径规划
            toast(naviView != null && naviView.getVisibility() == View.VISIBLE ? getString(R.string.error_route_result_walk) : getString(R.string.error_route_result_walk_his), Toast.LENGTH_SHORT);
            drawRouteExceReport(errorCode, result);
            zoomToSpan();
            return;
        }

        RidePath ridePath = rideRouteResult.getPaths().get(0);

        LatLonPoint endPos = result.getTargetPos();
        RideRouteOverlay drivingRouteOverlay = new RideRouteOverlay(this, aMap, ridePath,
                rideRouteResult.getStartPos(),
                endPos);
        drivingRouteOverlay.removeFromMap();
        double endLat = drivingRouteOverlay.endPoint.latitude;
        double endLng = drivingRouteOverlay.endPoint.longitude;

        // Legs ending at the shop are blue and all others orange. The end point is compared in
        // micro-degrees with a tolerance under 10 units. An end of 30.123455 against shopLat
        // 30123456 differs by 1, so that leg is blue.
        int colour = drivingRouteOverlay.getOrangeColor();
        if (Math.abs(endLat * 1E6 - mOrderDetails.shopLat) < 1000 * 0.01 &&
                Math.abs(endLng * 1E6 - mOrderDetails.shopLng) < 1000 * 0.01) {
            colour = drivingRouteOverlay.getBlueColor();
        }

        drivingRouteOverlay.addToMap(colour);
        ArrayList<LatLng> li = drivingRouteOverlay.getLatLngList();
        if (latLngList == null) {
            latLngList = li;
        } else {
            latLngList.addAll(li);
        }
        // The distance line shows only for status 100 with a non-empty distanceToCustomer and a
        // path distance above 0.
        if (mOrderDetails.status == 100 && ridePath.getDistance() > 0 && !TextUtils.isEmpty(mOrderDetails.distanceToCustomer)) {
            orderDistanceView.setVisibility(View.VISIBLE);
            orderDistanceView.setText(getString(R.string.dwd_order_distance, mOrderDetails.distanceToCustomer));
        } else {
            orderDistanceView.setVisibility(View.GONE);
        }
        zoomToSpan();

    }


    private void addRiderMarkerToMap() {
        // Replaces the rider marker with one that shows distanceToDestination and agingText in its
        // info window. Statuses 98 to 100 get no rider marker, and status 0 redraws the static
        // markers instead.
        if (mOrderDetails.status == 98 || mOrderDetails.status == 99 || mOrderDetails.status == 100)
            return;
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
        if (mOrderDetails.status == 0) {
            addMarkersToMap();
            return;
        }
        // At status 5 or 10 the window opens upward when the rider's latitude is at or above the
        // shop's, and otherwise downward with a 75 dp offset. At status 15 the customer is the
        // reference point.
        if (mOrderDetails.status == 5 || mOrderDetails.status == 10) {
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
        // Adds rider, shop and customer markers and fits the camera to them, leaving out any point
        // with a 0 coordinate. Order type 10 at status 10 or 15 gets no shop marker. Each
        // customerSiteInfo entry gets a marker; without entries the single customer point is used.
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (DwdRiderApplication.lat != 0 && DwdRiderApplication.lng != 0) {
            b.include(new LatLng(DwdRiderApplication.lat / 1e6, DwdRiderApplication.lng / 1e6));
            setMarker(DwdRiderApplication.lat, DwdRiderApplication.lng, 0);
        }
        // Without details only the rider marker is added, and the camera is not moved.
        if (mOrderDetails == null) return;
        if (!(mOrderDetails.orderType == 10 && (mOrderDetails.status == 10 || mOrderDetails.status == 15))) {
            int shopLat = mOrderDetails.shopLat;
            int ShopLng = mOrderDetails.shopLng;
            if (shopLat != 0 && ShopLng != 0) {
                b.include(new LatLng(shopLat / 1e6, ShopLng / 1e6));
                setMarker(shopLat, ShopLng, 1);
            }
        }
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
        // Order type 3 gets no customer marker and adds no customer point to the bounds.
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
        // Fits the camera to every route point collected so far. Before any route is drawn it does
        // nothing.
        if (latLngList != null) {
            LatLngBounds.Builder b = LatLngBounds.builder();
            for (LatLng li : latLngList) {
                b.include(li);
            }
            animateCamera(b.build());
        }
    }



    private void animateCamera(final LatLngBounds latLngBounds) {
        // Until the map reports loaded, retries every 1000 ms on handler; after that it moves the
        // camera with 80 dp padding. Any exception is swallowed.
        try {
            if (aMap != null) {
                if (!isMapLoaded) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animateCamera(latLngBounds);
                        }
                    }, 1000);
                } else {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, DisplayUtil.dip2px(this, 80)));
                }
            }
        } catch (Exception e) {
        }
    }


    void setMarker(int lat, int lng, int flag) {
        // flag 0 is the rider, 1 the shop (buy icon on platform 168, take icon otherwise) and 2
        // the customer. Coordinates are micro-degrees. The rider marker is kept in locationMarker
        // so addRiderMarkerToMap can destroy it before adding its own.
        int pic = 0;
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
        addRiderOptions.anchor((float) 0.13, (float) 0.9);
        addRiderOptions.infoWindowEnable(false);
        Marker tempMarker = aMap.addMarker(addRiderOptions);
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
        // Starts a riding-route search whose result comes back through onRouteCalculate. Any 0
        // coordinate skips the search. Inputs are micro-degrees, so 30123456 becomes 30.123456
        // before the search.
        if (0 == startLat || 0 == startLng || 0 == endLat || 0 == endLng) {
            return;
        }
        LocationEntity fromLoci = new LocationEntity();
        fromLoci.lat = startLat / 1e6;
        fromLoci.lng = startLng / 1e6;
        LocationEntity toLoci = new LocationEntity();
        toLoci.lat = endLat / 1e6;
        toLoci.lng = endLng / 1e6;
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
        // The grab flow opens the order map with the grab button text and all customer sites.
        // Statuses 98, 99 and 100 open showOrderMap, and any other state does nothing.
        if (isFromGrabOrder) {
            Intent intent = new Intent(this, OrderMapActivity.class);
            intent.putExtra("shopLat", String.valueOf(mOrderDetails.shopLat));
            intent.putExtra("shopLng", String.valueOf(mOrderDetails.shopLng));
            intent.putExtra("customerLat", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLat));
            intent.putExtra("customerLng", String.valueOf(mOrderDetails.orderType == 3 ? 0 : mOrderDetails.customerLng));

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
        // Only platforms 72, 166 and 410 and order type 9 have a goods page; other orders do
        // nothing here.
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
        // Shows NaviSelectDialog with the address and the point in degrees.
        NaviSelectDialog naviSelectDialog = new NaviSelectDialog(this);
        naviSelectDialog.setData(address, lat, lng);
        naviSelectDialog.show();
    }


    private void refreshBtnStatus(OrderDetails detail, TextView btnTv) {
        // Colours the action button by btnValue. Platform 81 with order type 5 uses its own
        // colours for 30, 35, 40 and 45 and leaves other values unchanged. Everything outside the
        // listed values turns blue.
        int btnValue = detail.btnValue;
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
            btnTv.setBackgroundColor(getResources().getColor(R.color.blue_color));
        }
    }


    @Override
    protected void onDestroy() {
        // Undoes every registration this screen made: handler callbacks, map, route listener,
        // EventBus, manager bindings, the weex channel and the operation listeners.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        mMapView.onDestroy();
        if (routeTask != null) {
            routeTask.removeRouteCalculateListener(this);
            routeTask = null;
        }
        EventBus.getDefault().unregister(this);
        OrderCancelManager.getInstance().detachFromActivity();
        ExpressOrderManager.getInstance().detachFromActivity();
        NativeNotifyModule.getInstance().unregisterMessageAll("modifyDoorTimeChannelName");
        ApiListenreCallBackRepo.removeApiListener("from_order_detail",true);
    }


    private void setLeftOfLp(View view, View target) {
        // Places view to the left of target. The view's layout params must be RelativeLayout
        // params, or the cast throws ClassCastException.
        if (view == null || target == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
        rlp.addRule(RelativeLayout.LEFT_OF, target.getId());
        view.setLayoutParams(rlp);
    }


    final void refreshOrderDetails(boolean showProgressDialog) {
	    // DwdSwitch is read on every call, so a switch change applies from the next refresh.
	    // Before initRpcExcutor both executors are null and the call does nothing.
	    if(DwdSwitch.getInstance().isJipeiMtopOpen(this)) {
            if (getMtopOrderDetailsExcutor != null) {
                getMtopOrderDetailsExcutor.setShowProgressDialog(showProgressDialog);
                getMtopOrderDetailsExcutor.start();
            }
        } else {
            if (getOrderDetailsExcutor != null) {
                getOrderDetailsExcutor.setShowProgressDialog(showProgressDialog);
                getOrderDetailsExcutor.start();
            }
        }
    }



    private void setRobBtnDisabled() {
        // Marks the order as taken: the grab button is disabled and greyed. Paging is disabled too
        // when there are several ids.
        if (robOrderIds != null && robOrderIds.size() > 1) {
            lastOrderView.setEnabled(false);
            nextOrderView.setEnabled(false);
        }
        robOrderView.setText(getString(R.string.dwd_order_robed_by_others));
        robOrderView.setEnabled(false);
        robOrderView.setBackgroundColor(getResources().getColor(R.color.c6_dwd));
    }


    void requireTmJudge(final RquireTimeResult requireTimeResult){
            // isBeforeRequireTm equal to 1 shows a warning dialog whose first button finishes
            // anyway; any other value finishes at once.
            if(requireTimeResult.isBeforeRequireTm==1){
                DDialog dialog=new DDialog(this, DDialog.DIALOG_RQUIRE_ORDER);
                dialog.setText(requireTimeResult.message);
                dialog.setCanceledOnTouchOutside(true);
                dialog.showFillWidth();
                final float price = requireTimeResult.price;
                dialog.setDialogListener(new DDialog.DialogListener() {
                    @Override
                    public void whichClick(int which) {
                        switch (which) {
                            // button 1 confirms finishing the order
                            case 1:
                                finishOrder();
                                break;
                            case 2:
                                int priceSign = price > 0 ? 1 : price == 0 ? 0 : -1;
                                break;
                            default:
                                break;
                        }
                    }
                });
            }else{
                finishOrder();
            }
    }


    /**
     * 首次点击完成订单显示提示信息
     */
    private void firstFinishOrderWarning() {
        // Shows the general finish warning the first time each day, judged against the stored
        // current_date. Later that day it shows the over-time or the normal confirmation. The date
        // is stored only on confirm, so a cancelled first attempt shows the general warning again.
        String msg;
        String currentDate = DateUtil.getCurrentDayString();
        if (!TextUtils.equals(currentDate, ShareStoreHelper.getString(this, "current_date"))) {
            msg = getString(R.string.dwd_finish_order_warning);
        } else {
            if (mOrderDetails.overTmDialog) {
                LogAgent.UC_FLASH_C27(mOrderDetails.id, "arrive_remind02");
                msg = getString(R.string.dwd_over_time_finish_msg);
            } else {
                msg = getString(R.string.dwd_send_complete_confirm_tips);
            }
        }

        final String finalMsg = msg;
        final String finalCurrentDate = currentDate;
        customAlert(getString(R.string.dwd_order_finish_btn_text), finalMsg, getString(R.string.dwd_send_complete_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareStoreHelper.putString(OrderDetailsActivity.this, "current_date", finalCurrentDate);
                dismissAlertDialog();
                OrderOperationParams params = new OrderOperationParams();
                params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
                params.from = "from_order_detail";
                params.orderId = mOrderDetails.id;
                params.lat = DwdRiderApplication.lat;
                params.lng = DwdRiderApplication.lng;
                params.groupId = mOrderDetails.groupId;
                params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
                params.apiVersion = "1.0";

                OrderFlowManager.create(OrderDetailsActivity.this)
                        .setOperationParams(params)
                        .perform();
            }
        }, getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlertDialog();
            }
        }, false);
    }


    private void getRiderTraceOrderIds(OrderDetails details) {
        // Advances this order's entry in the stored list of JSON trace strings. btnValue 10, 11,
        // 15 or 20 marks it leaving with arriveTm set to now, and BTN_VALUE_25 marks it
        // deliverying with leaveTm set to now. Each stage is stamped only once, because the
        // current status is checked first. The entry is replaced at the same index and the list is
        // saved back.
        ArrayList traceList = DwdRiderApplication.getInstance().getDeliveryingOrderIds();
        if (null != traceList && traceList.size() > 0) {

            for (int i = traceList.size() - 1; i >= 0; i--) {
                // Each element must be a String holding a RiderTrace in JSON.
                RiderTrace trace = JsonUtils.parseObject((String) traceList.get(i), RiderTrace.class);
                if (TextUtils.equals(details.id, trace.orderId)) {
                    if ((details.btnValue == BtnValueEnum.BTN_VALUE_10.getValue()
                            || details.btnValue == BtnValueEnum.BTN_VALUE_11.getValue()
                            || details.btnValue == BtnValueEnum.BTN_VALUE_15.getValue()
                            || details.btnValue == BtnValueEnum.BTN_VALUE_20.getValue())
                            && !TextUtils.equals(trace.status, "leaving")) {
                        trace.status = "leaving";
                        trace.arriveTm = System.currentTimeMillis();
                        traceList.remove(i);
                        traceList.add(i, JsonUtils.toJSONString(trace));

                    } else if (details.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()
                            && !TextUtils.equals(trace.status, "deliverying")) {
                        trace.status = "deliverying";
                        trace.leaveTm = System.currentTimeMillis();
                        traceList.remove(i);
                        traceList.add(i, JsonUtils.toJSONString(trace));
                    }
                }
            }
            DwdRiderApplication.getInstance().setDeliveryingOrderIds(traceList);
        }
    }


    private void getRiderTrace(OrderDetails details) {
        // Applies the same stage rules to the object list of traces, so it stays in step with the
        // string list above.
        ArrayList<RiderTrace> traceList = DwdRiderApplication.getInstance().getDeliveryingOrderTraces();
        if (null != traceList && traceList.size() > 0) {

            for (int i = traceList.size() - 1; i >= 0; i--) {
                RiderTrace trace = traceList.get(i);
                if (TextUtils.equals(details.id, trace.orderId)) {
                    if ((details.btnValue == BtnValueEnum.BTN_VALUE_10.getValue()
                            || details.btnValue == BtnValueEnum.BTN_VALUE_11.getValue()
                            || details.btnValue == BtnValueEnum.BTN_VALUE_15.getValue()
                            || details.btnValue == BtnValueEnum.BTN_VALUE_20.getValue())
                            && !TextUtils.equals(trace.status, "leaving")) {
                        trace.status = "leaving";
                        trace.arriveTm = System.currentTimeMillis();
                        traceList.remove(i);
                        traceList.add(i, trace);

                    } else if (details.btnValue == BtnValueEnum.BTN_VALUE_25.getValue()
                            && !TextUtils.equals(trace.status, "deliverying")) {
                        trace.status = "deliverying";
                        trace.leaveTm = System.currentTimeMillis();
                        traceList.remove(i);
                        traceList.add(i, trace);
                    }
                }
            }
            DwdRiderApplication.getInstance().setDeliveryingOrderTraces(traceList);
        }
    }


    private void checkCurrentLocation(WorkingAreaResult checkLocInWorkingAreaResult) {
        if (null != checkLocInWorkingAreaResult) {
            if (checkLocInWorkingAreaResult.hasWorkArea == 0) {
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final OrderDetailsEvent event) {
        switch (event.type) {
            case PERFORM_CLICK_ROB_ORDER:
                robOrderView.performClick();
                break;
            case REFRESH_ORDER_DETAIL:
            case REFRESH_ORDER_AGING:
                refreshOrderDetails(false);
                break;
            default:
                break;
        }
    }


    private void drawRouteExceReport(int errorCode, RouteResult driveRouteResult){
        new StringBuffer("drawRoute exception errorCode:").append(errorCode)
                .append(";result is null:").append(driveRouteResult==null).append(",startLatLng:")
                .append(mStartLng).append(",").append(mStartLat).append(";endLatLng:")
                .append(mEndLng).append(",").append(mEndLat);
    }


    private void dealGoodsReportJump(GoodsReport goodsReport,boolean showToast){
        // Action 1 does nothing, and 2 opens the work order named in mOrderDetails.goodsReport.
        // Any other action first queries a fresh report with showToast false. The query's reply
        // comes back here with true, so a second unknown action shows a toast instead of querying
        // again.
        switch (goodsReport.action){
            case 1:
                break;
            case 2:
                FlashWeexManager.getInstance().startActivityFromWeex(this,
                        String.format("riderVoice/OperationDetailView.js?workorderId=%s&orderId=%s&isFromOrderDetail=%s",mOrderDetails.goodsReport.workOrderId,mOrderDetails.id, "1"));
                break;
            default:
                if(!showToast){
                    queryGoodsReportExcutor.start(mOrderDetails.id,mOrderDetails.platformId,mOrderDetails.orderType);
                    return;
                }
                toast(getString(R.string.please_try_again), Toast.LENGTH_SHORT);
                break;
        }
    }


    private void showGoodsPicture(){
        // Asks the presenter for type 2 pictures of the shown order.
        if(presenter!=null){
            SimpleOrderModel orderModel=new SimpleOrderModel();
            orderModel.type=2;
            orderModel.orderId = mOrderId;
            orderModel.orderType = mOrderDetails.orderType;
            orderModel.platformId = mOrderDetails.platformId;
            presenter.showGoodsPicture(orderModel);
        }
    }


    /**
     * 抢单成功处理逻辑
     */
    private void dealGrabOrderSuccess(GrabResult result, Object... params) {
        // params are the grab arguments: [0] the order id, [2] the platform id text and [3] the
        // details. Platform 26 shows the contact dialog for that order and closes the screen.
        // Booking grabs explain first and close on confirm. All others close at once.
        // Integer.valueOf throws if params[2] is not a number.
        LogAgent.UC_FLASH_C11((String) params[0]);
        if(grabOrderListResult != null && grabOrderListResult.groupList != null) {
            LogAgent.logRobOrderList(1,(String) params[0],sortType,grabOrderListResult);
        }
        toast(result.successText, Toast.LENGTH_SHORT);
        int type = Integer.valueOf((String) params[2]);
        if (26 == type) {
            final OrderDetails curOrder = (OrderDetails)params[3];
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomDialog.showCallSenderOrReceiverDialog(OrderDetailsActivity.this,
                            true, curOrder.shopName, curOrder.shopTel, curOrder.customerName, "",
                            curOrder.customerAddr, curOrder.requireTm, null);

                }
            });
            onBack();
        } else if(result.isBooking){//预约单抢单成功提示
            customAlert(getString(R.string.dwd_grab_booking_order_tips), getString(R.string.i_know), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    onBack();
                }
            }, null, null, true);
        }else {
            onBack();
        }
    }


    private void dealGrabOrderFail(int errorCode, String errorMsg, String activeId, final Object... params) {
        // activeId holds the callback's third argument. It is the message for 9304, the capacity
        // id for 12000 and the qualification id for 12001. Logging errors are caught so the alert
        // still shows.
        try {
            int size = -1;
            if (grabOrderListResult != null && grabOrderListResult.groupList != null) {
                size = grabOrderListResult.groupList.size();
            }
            LogAgent.logRobOrderFailed((String) params[0], sortType, orderIndex, size, errorCode, errorMsg,grabOrderListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Codes 0, 2 and 9111 only show a toast, 9100 shows an explanation dialog, and codes not
        // listed here show a toast and close the screen.
        if (errorCode == 0) {
            toast(errorMsg, Toast.LENGTH_SHORT);
        } else if (errorCode == 2 || errorCode == 9111) {
            toast(errorMsg, Toast.LENGTH_SHORT);
        } else if (errorCode == 9110) {
            customAlert(errorMsg, "上传健康证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                    LogAgent.logGrabOrderAlert(OrderDetailsActivity.this, 2, 1);
                }
            }, false);
        } else if (errorCode == 9100) {
            customAlert(getString(R.string.dwd_grab_order_failed), errorMsg, getString(R.string.i_know), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlertDialog();
                }
            }, null, null, false);
        }  else if (9304 == errorCode) {
            // 9304 asks for confirmation and then retries the same order with forceRob 1.
            // Cancelling posts a LauncherEvent to refresh the grab and received lists.
            alert(getString(R.string.dwd_confirm_grab_order), activeId, getString(R.string.dwd_confirm_grab_order), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startGrabOrder((String) params[0], (String) params[1], (String) params[2], 1);
                }
            }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissAlertDialog();
                    EventBus.getDefault().post(new LauncherEvent(null, EventEnum.REFRESH_GRAB_AND_RECEIVED_ORDER_FRAGMENT));
                }
            }, false);
        } else if (9306 == errorCode) {
            alert(getString(R.string.dwd_grab_order_failed), errorMsg, getString(R.string.dwd_go_to_recharge), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, "account/depositView/DepositView.js");
                }
            }, getString(R.string.dwd_confirm_cancel), null, false);
        } else if (errorCode == 12000) {
            if (TextUtils.isEmpty(errorMsg)) {
                return;
            }
            customAlert("请先获取接单资格", errorMsg, "去获取", v -> {
                FlashWeexManager.getInstance().startActivityFromWeex(OrderDetailsActivity.this, String.format("order/OrderCapacityView.js?capacityId=%s&referPage=%s", activeId, "7"));
                LogAgent.logGrabOrderAlert(OrderDetailsActivity.this, 3, 2);
            }, getString(R.string.cancel), v -> {
                dismissAlertDialog();
                LogAgent.logGrabOrderAlert(OrderDetailsActivity.this, 3, 1);
            }, true);
        } else if (errorCode == 12001) {
            if (TextUtils.isEmpty(errorMsg)) {
                return;
            }
            customAlert("请开启对应接单资格", errorMsg, "开启并接单", v -> {
                acquireReceivingQualification(activeId, params);
                LogAgent.logGrabOrderAlert(OrderDetailsActivity.this, 1, 2);
            }, getString(R.string.cancel), v -> {
                dismissAlertDialog();
                LogAgent.logGrabOrderAlert(OrderDetailsActivity.this, 1, 1);
            }, true);
        } else {
            toast(errorMsg, Toast.LENGTH_SHORT);
            onBack();
        }
    }


    private void startGrabOrder(String groups, String orderIds, String orderStrategyType, int type) {
        // Argument order must match the grab executors: groups is sent as the order id, orderIds
        // as the group id, orderStrategyType as the platform id, then the details, and type as
        // forceRob (0 normally, 1 after the 9304 confirm). The Mtop path uses start, the Retrofit
        // path startSync.
        if (DwdSwitch.getInstance().isJipeiMtopOpen(this)) {
            mtopGrabExcutor.start(groups, orderIds, orderStrategyType, mOrderDetails, type);
        } else {
            grabExcutor.startSync(groups, orderIds, orderStrategyType, mOrderDetails, type);
        }
    }


    private void appealInfo() {}


    private void jumpToUnboxPhotograph() {}


    public void showOrderPhoto() {}
}
