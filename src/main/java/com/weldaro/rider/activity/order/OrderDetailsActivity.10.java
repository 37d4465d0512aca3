package com.weldaro.rider.activity.order;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.services.route.RouteResult;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.config.BtnValueEnum;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.DDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderDetailsEvent;
import com.weldaro.rider.manager.ExpressOrderManager;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.GoodsReport;
import com.weldaro.rider.model.GrabOrderListResult;
import com.weldaro.rider.model.GrabResult;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.RiderTrace;
import com.weldaro.rider.model.RquireTimeResult;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.model.WorkingAreaResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.mvp.ui.order.OrderDetailPresenterImpl;
import com.weldaro.rider.orange.DwdSwitch;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;
import java.util.ArrayList;

import javax.inject.Inject;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order detail screen where the rider views, grabs or finishes an order and reacts to refresh
 * events. Detail and grab requests go through Mtop or RPC executors, chosen by DwdSwitch at each
 * call.
 */
public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener, RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {

    @Inject
	OrderDetailPresenterImpl presenter;
    private GrabOrderListResult grabOrderListResult;
	private RiderRoutePlanTask routeTask;
    TextureMapView mMapView;
    TextView robOrderView;
    TextView nextOrderView;
    TextView lastOrderView;
    private OrderDetails mOrderDetails;
    private RpcExcutor<GoodsReport> queryGoodsReportExcutor;
    private MtopRpcExcutor<OrderDetails> getMtopOrderDetailsExcutor;
    private double mEndLat;
    private double mEndLng;
    private RpcExcutor<GrabResult> grabExcutor;
    private MtopRpcExcutor<GrabResult> mtopGrabExcutor;
    private String mOrderId;
    private ArrayList<String> robOrderIds;
    private int sortType;
    private RpcExcutor<OrderDetails> getOrderDetailsExcutor;
    private int orderIndex;
    private double mStartLat;
    private double mStartLng;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The route listener is removed and routeTask dropped so route callbacks stop reaching a
        // destroyed activity.
        if (routeTask != null) {
            routeTask.removeRouteCalculateListener(this);
            routeTask = null;
        }
        // Pairs with the sticky subscriber, which would otherwise keep receiving events.
        EventBus.getDefault().unregister(this);
        OrderCancelManager.getInstance().detachFromActivity();
        ExpressOrderManager.getInstance().detachFromActivity();
        NativeNotifyModule.getInstance().unregisterMessageAll("modifyDoorTimeChannelName");
        ApiListenreCallBackRepo.removeApiListener("from_order_detail",true);
    }

    /**
     * The cast is unchecked, so the view must sit in a RelativeLayout or a ClassCastException
     * follows. A null view, target or layout params is ignored.
     */
    private void setLeftOfLp(View view, View target) {
        if (view == null || target == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
        rlp.addRule(RelativeLayout.LEFT_OF, target.getId());
        view.setLayoutParams(rlp);
    }

    /**
     * Picks the Mtop or RPC executor by the same switch as startGrabOrder. If the chosen executor
     * is null the refresh does nothing.
     */
    final void refreshOrderDetails(boolean showProgressDialog) {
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


    /**
     * Previous and next are disabled only when the batch holds more than one order id; with one
     * they stay as they were.
     */
    private void setRobBtnDisabled() {
        if (robOrderIds != null && robOrderIds.size() > 1) {
            lastOrderView.setEnabled(false);
            nextOrderView.setEnabled(false);
        }
        robOrderView.setText(getString(R.string.dwd_order_robed_by_others));
        robOrderView.setEnabled(false);
        robOrderView.setBackgroundColor(getResources().getColor(R.color.c6_dwd));
    }

    /**
     * Only isBeforeRequireTm == 1 asks for confirmation, and any other value finishes at once. The
     * result must not be null.
     */
    void requireTmJudge(final RquireTimeResult requireTimeResult){
            if(requireTimeResult.isBeforeRequireTm==1){
                DDialog dialog=new DDialog(this, 2);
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
        // The general warning shows on the first finish of a calendar day, and later that day the
        // text depends on overTmDialog. The date is saved only when the rider confirms, so
        // cancelling keeps the first-of-day warning for the next tap. mOrderDetails must already
        // be loaded.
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
                // This source key is the one onDestroy removes from ApiListenreCallBackRepo, so
                // change both together.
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

    /**
     * Walks the stored traces from the end and replaces each changed entry at its own index, so
     * list order is kept and no unvisited index shifts. Traces are JSON strings here, so a changed
     * one is serialized again. Status only moves when it differs, so repeated refreshes never
     * overwrite arriveTm or leaveTm. For example, btnValue 15 on a "deliverying" trace sets
     * "leaving" and stamps arriveTm, and a second refresh with 15 leaves it as is. The list is
     * written back whenever it is non-empty, even if nothing changed.
     */
    private void getRiderTraceOrderIds(OrderDetails details) {
        ArrayList traceList = DwdRiderApplication.getInstance().getDeliveryingOrderIds();
        if (null != traceList && traceList.size() > 0) {

            for (int i = traceList.size() - 1; i >= 0; i--) {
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

    /**
     * Same transitions as getRiderTraceOrderIds, but on RiderTrace objects; the remove and add
     * pair puts the mutated object back at its own index.
     */
    private void getRiderTrace(OrderDetails details) {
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

    /**
     * Sticky, so the last posted OrderDetailsEvent is delivered again on registration, and an
     * earlier PERFORM_CLICK_ROB_ORDER can click the grab button when the screen opens. Refreshes
     * run without a progress dialog.
     */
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

    /**
     * Action 1 does nothing and 2 opens the report page for this order. Any other action queries
     * the report again when showToast is false and only shows a retry toast when it is true.
     */
    private void dealGoodsReportJump(GoodsReport goodsReport,boolean showToast){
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
                toast(getString(R.string.please_try_again), 0);
                break;
        }
    }

    /**
     * Uses mOrderId rather than mOrderDetails.id, and mOrderDetails must already be loaded for
     * orderType and platformId.
     */
    private void showGoodsPicture(){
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
        LogAgent.UC_FLASH_C11((String) params[0]);
        if(grabOrderListResult != null && grabOrderListResult.groupList != null) {
            LogAgent.logRobOrderList(1,(String) params[0],sortType,grabOrderListResult);
        }
        toast(result.successText, 0);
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

    /**
     * Logging is wrapped so a bad cast or a short params array cannot stop the error handling
     * below. size stays -1 when no group list is held.
     */
    private void dealGrabOrderFail(int errorCode, String errorMsg, String activeId, final Object... params) {
        try {
            int size = -1;
            if (grabOrderListResult != null && grabOrderListResult.groupList != null) {
                size = grabOrderListResult.groupList.size();
            }
            LogAgent.logRobOrderFailed((String) params[0], sortType, orderIndex, size, errorCode, errorMsg,grabOrderListResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (errorCode == 0) {
            toast(errorMsg, 0);
        } else if (errorCode == 2 || errorCode == 9111) {
            toast(errorMsg, 0);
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
            alert(getString(R.string.dwd_confirm_grab_order), activeId, getString(R.string.dwd_confirm_grab_order), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retries with the same groups, ids and strategy type, but with type 1 instead
                    // of the original type.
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
            // With an empty message nothing is shown and the screen stays open; 12001 below
            // behaves the same.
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
            // Unlisted codes toast the message and leave this screen.
            toast(errorMsg, 0);
            onBack();
        }
    }

    /**
     * Keep the argument order groups, orderIds, orderStrategyType, mOrderDetails, type. The grab
     * handlers read the same positions back: params[2] as a numeric strategy type, params[3] as
     * OrderDetails, and params[0..2] resent on a 9304 retry. Only the non-Mtop path uses
     * startSync.
     */
    private void startGrabOrder(String groups, String orderIds, String orderStrategyType, int type) {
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
