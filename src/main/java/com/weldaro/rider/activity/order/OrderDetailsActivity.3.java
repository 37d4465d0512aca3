package com.weldaro.rider.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.map.RiderRoutePlanTask;
import com.weldaro.rider.model.ArriveShopResult;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.model.LeaveShopResult;
import com.weldaro.rider.model.OrderDetails;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.model.request.rider_info.SetReceivingQualificationParams;
import com.weldaro.rider.mvp.base.BaseDaggerActivity;
import com.weldaro.rider.mvp.data.network.RiderInfoApiManager;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity;
import com.weldaro.rider.mvp.ui.order.OrderDetailContract;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;

import javax.inject.Inject;
import org.greenrobot.eventbus.EventBus;

public class OrderDetailsActivity extends BaseDaggerActivity implements View.OnClickListener, AMap.OnMapLoadedListener,
        RiderRoutePlanTask.OnRouteCalculateListener, OrderDetailContract.View {

    private boolean isRefresh;
    private OrderDetails mOrderDetails;
    /**
     * This is separate from mOrderDetails.orderType. The finish-order cleanup of the sent-code
     * keys checks this field, while the leave-shop close checks the details' field.
     */
    private int orderType;

    @Inject
    RiderInfoApiManager riderInfoApiManager;

    /**
     * Records the qualification and, only if that call succeeds, starts the grab. An empty id or
     * null params returns without a request or a message. On failure the server message is shown
     * and no grab starts.
     */
    private void acquireReceivingQualification(String qualificationId,
                                            final Object... grabOrderParams) {
        if(TextUtils.isEmpty(qualificationId) || grabOrderParams == null) {
            return;
        }
        SetReceivingQualificationParams setReceivingQualificationParams = new SetReceivingQualificationParams();
        setReceivingQualificationParams.open = 1;
        setReceivingQualificationParams.qualificationId = qualificationId;
        riderInfoApiManager.execute(38, setReceivingQualificationParams, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult result, Object... args) {
                // Reads entries 0, 1, 2 and 4 and skips 3, so callers must pass at least five
                // values: Strings at 0 to 2 and an Integer at 4. Fewer values or other types throw
                // here.
                startGrabOrder((String) grabOrderParams[0], (String) grabOrderParams[1],
                        (String) grabOrderParams[2], (Integer) grabOrderParams[4]);
            }

            @Override
            public void onRpcException(int code, String msg, String phaseString, Object... args) {
                toast(msg);
            }
        }, true, true);
    }

    /**
     * Registers one listener per order operation, all under the "from_order_detail" source key.
     * Results of operations started from this screen come back through these listeners.
     */
    private void addApiListener() {
        ApiListener arriveShopListener = new ApiListener<ArriveShopResult>() {
            @Override
            public void onRpcFinish(final ArriveShopResult result, final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both the shop id for logging and the success handling depend on params
                        // in args[0]. Without args the whole success is ignored: no toast and no
                        // refresh.
                        if (args == null || args.length <= 0) {
                            return;
                        }
                        OrderOperationParams params = (OrderOperationParams) args[0];
                        // Platform 81 gets a plain toast and every other platform gets the toast
                        // with image.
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
                // For 9003 the phase from the error is copied onto the original params, which go
                // to BeyondDistanceManager to choose a reason. Without params this error shows
                // nothing at all.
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
                        // Order types 9 and 10 close the screen after leaving the shop. The
                        // refresh above has already been requested.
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
                        // When the server returns no success ids, the requested order id is logged
                        // instead.
                        if (TextUtils.isEmpty(result.successIds)) {
                            LogAgent.UC_FLASH_C08("orderDetailsActivity",params.orderId);
                            //WIFI日志打点
                            LogAgent.wifiScanLog(params.orderId, 3);
                        } else {
                            LogAgent.finishOrder(result.successIds);
                            //WIFI日志打点
                            LogAgent.wifiScanLog(result.successIds, 3);
                        }
                        if(orderType==1){
                            // Keys are per order id. They are cleared only when this screen's
                            // orderType is 1, so the sent-code markers do not outlive the finished
                            // order.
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
                        // The red packet event is posted only for a positive reward, so zero or
                        // negative sends nothing.
                        if(result.redPacketReward>0){
                            EventBus.getDefault().post(new OrderListEvent(result.redPacketReward,
                                    EventEnum.SHOW_RED_PACKET_AWARD));
                        }
                        // The evaluation screen opens only when dispatchEvaluation is 1 and both
                        // the order id and shop id are non-empty.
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
                        // A message that is not a number throws NumberFormatException here. An
                        // empty message shows nothing.
                        gotoPayAlert(Double.valueOf(msg));
                    }
                }else {
                    toast(msg, Toast.LENGTH_SHORT);
                }
            }
        };

        // Unlike the other three, this listener does not switch to the UI thread, does not read
        // args and does not refresh the details. It always ends with onBack, even after opening
        // the evaluation screen.
        ApiListener sendBackListener = new ApiListener<FinishOrderResult>() {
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
        // The same source key is used for all four operation types. A later registration under the
        // same key and type may replace these listeners, depending on the repository.
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_ARRIVE_SHOP, arriveShopListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_LEAVE_SHOP, leaveShopListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_FINISH_ORDER, finishOrderListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_detail",
                OperationTypeEnum.OPERATION_SEND_BACK_TO_STATION, sendBackListener);
    }
}
