/*
 * Runs a rider's grocery-order actions against the server: picking up orders by bar code, checking
 * in, loading goods detail, and choosing a reason before finishing an order or rejecting goods.
 * The constructor holds the activity through a soft reference, registers two shared ApiListener
 * callbacks, and builds five MtopRpcExcutor instances. Each public entry point stores the caller's
 * HemaOrderListener, and for finish or reject a DistanceItem, in fields, then starts an executor
 * whose callbacks show toasts or dialogs and report back through that stored listener. Finish and
 * reject are sent through OrderFlowManager, and the registered callbacks handle what comes back.
 */
package com.weldaro.rider.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_util.DateUtil;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NotifyDataManager;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.order.OrderDetailsActivity;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.WheelPickerDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.DistanceItem;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.model.HemaGoodsItem;
import com.weldaro.rider.model.HemaGoodsListResult;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.model.ReasonResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.ui.evaluation.DispatchEvaluationActivity;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import com.weldaro.rider.weex.FlashWeexManager;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HemaOrderManager {

    /**
     * cityId and riderId are read once, when the manager is built, and every request built below
     * sends these same values, so a manager created before they change keeps the old ones.
     */
    private String cityId;
    private String riderId;
    /**
     * Every callback reads the activity through this soft reference, and most of them skip their
     * UI work when get() returns null, so the activity can be reclaimed while a request is still
     * running.
     */
    private SoftReference<BaseActivity> activitySoftReference;
    /**
     * The five executors are built only in initRpc. If the activity was already gone at that
     * point, they stay null.
     */
    private MtopRpcExcutor<SuccessResult> obtainHemaGoodsExcutor; // 取货业务
    private MtopRpcExcutor<SuccessResult> checkInExcutor; // hema骑手打卡
    private MtopRpcExcutor<HemaGoodsListResult> getGoodsExcutor; // 获取货物详情
    private MtopRpcExcutor<ReasonResult> getDeliveryReasonExcutor; // 获取完成理由
    private MtopRpcExcutor<ReasonResult> getRejectReasonsExcutor; // 获取拒单理由
    /**
     * Set by finishOrder and both rejectGoods overloads. The finish-reason picker reads platformId
     * from it, and finishHemaOrder reads groupId from it, so one of those entry points must run
     * before either is used.
     */
    private DistanceItem distanceItem; // 临时存放距离数据
    /**
     * A single shared slot. Each public entry point overwrites it, so only the listener from the
     * most recent call gets any later callback, including callbacks from requests started earlier.
     */
    private HemaOrderListener hemaOrderListener; // 临时存放业务回调

    // 业务回调
    public static abstract class HemaOrderListener{
        /**
         * Every method has an empty body, so a caller overrides only the events it cares about.
         * The reason pickers below also reuse this type, and only through onSelectReason, to learn
         * which row was picked.
         */
        public void finishOrderSuccess(){}
        public void cancelOrderSuccess(){}
        public void onSelectReason(int position){}
        public void rejectGoodsSuccess() {}
        public void obtainSuccess(int type) {}
        public void toRecharge() {}
        public void onRejectGoods(HemaGoodsItem item) {}
        public void restartReview() {}
        public void getGoodsList(HemaGoodsListResult result) {}
        public void refreshList() {}
    }

    /**
     * The activity's class simple name later becomes part of the callback key, so two managers
     * built on activities of the same class share one key.
     */
    public HemaOrderManager(BaseActivity activity) {
        this.cityId = DwdRiderApplication.getInstance().getCityId();
        this.riderId = DwdRiderApplication.getInstance().getRiderId();
        // The field is always null while the constructor runs, so this check always wraps the
        // passed activity.
        if(activitySoftReference == null || activitySoftReference.get() == null || activitySoftReference.get() != activity){
            activitySoftReference = new SoftReference<>(activity);
        }
        // initRpc registers the listeners and builds the executors, so they exist as soon as the
        // constructor returns.
        initRpc();
    }

    /**
     * If the activity has already been reclaimed, this returns early. No listener is registered
     * and every executor field stays null.
     */
    private void initRpc() {
        if (activitySoftReference == null || activitySoftReference.get() == null) {
            return;
        }
        BaseActivity activity = activitySoftReference.get();
        // Registering comes before the executors are built. It reads the activity's class name to
        // form the key that finishHemaOrder and rejectHemaOrder later put in params.from.
        addApiListener();
        initHemaGoodsExcutor(activity);
        initCheckInExcutor(activity);
        initGetGoodsExcutor(activity);
        initGetRejectReasonsExcutor(activity);
        initGetDeliveryReasonExcutor(activity);
    }

    // 初始化一码领货 rpc
    private void initHemaGoodsExcutor(Context mContext) {
        // Arguments must arrive in this order: barCode as a String, then platformId and orderType
        // as ints. This is the same order obtainGoods passes them to start.
        obtainHemaGoodsExcutor = new MtopRpcExcutor<SuccessResult>(mContext, SuccessResult.class) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.operation.gateway.hema.pickHemaOrder");
                request.setVersion("1.0");
                String barCode = (String) objects[0]; // 条码
                int platformId = (int) objects[1]; // 平台id
                int orderType = (int) objects[2]; // 订单类型
                Map<String, String> dataParams = new HashMap<String, String>();
                dataParams.put("cityId", cityId);
                dataParams.put("riderId", riderId);
                // The rider's position is read from the application's static fields each time a
                // request is built, not when the manager was created.
                dataParams.put("lat", String.valueOf(DwdRiderApplication.lat));
                dataParams.put("lng", String.valueOf(DwdRiderApplication.lng));
                dataParams.put("barCode", barCode);
                dataParams.put("platformId", String.valueOf(platformId));
                dataParams.put("orderType", String.valueOf(orderType));
                request.dataParams = dataParams;
                return request;
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... objects) {
                // onRpcFinish picks what to show in three cases. With no successText, it shows a
                // plain success toast. With orderType 9, it shows successText as a centred toast.
                // For any other type, it opens a two-button dialog. In every case obtainSuccess
                // then fires with the orderType.
                BaseActivity activity = activitySoftReference.get();
                if (activity != null) {
                    if (result != null && !TextUtils.isEmpty(result.successText)) {
                        int orderType = (int) objects[2];
                        if (orderType == 9) {
                            activity.toastWithCenter(result.successText);
                        } else {
                            int platformId = (int) objects[1];
                            // The left button reads "continue scan" when the current activity is
                            // the capture screen and "continue input" otherwise. Both labels close
                            // the dialog and restart the review.
                            CustomDialog.showCustom(activity, activity.getString(R.string.dwd_obtain_order_success), result.successText,
                                    activity.getString(activity instanceof HemaCaptureActivity ? R.string.dwd_continue_scan : R.string.dwd_continue_input), activity.getString(R.string.dwd_view_order),
                                    view -> {
                                        CustomDialog.close();
                                        if (hemaOrderListener != null) {
                                            hemaOrderListener.restartReview();
                                        }
                                    },
                                    view -> {
                                        // With platformId 410, the view-order button posts a
                                        // notify message and finishes the activity. Any other
                                        // platform opens the Weex main view instead. For example,
                                        // with platformId 7 the button goes to the Weex page.
                                        if (platformId == 410) {
                                            CustomDialog.close();
                                            NotifyDataManager.getInstance().postMessage("MAOYI_GET_SHOPINFO", null);
                                            if (activity != null) {
                                                activity.finish();
                                            }
                                        } else {
                                            CustomDialog.close();
                                            FlashWeexManager.getInstance().startActivityFromWeex(activity, "heMa/hemaMainView.js?weexActivityType=4");
                                        }
                                    }, false);
                        }
                    } else {
                        activity.toastWithCenter("取货成功");
                    }
                }
                // This runs even when the activity is gone or no dialog was shown, so the caller
                // always learns which orderType was picked up.
                if (hemaOrderListener != null){
                    hemaOrderListener.obtainSuccess((int) objects[2]);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                // onRpcException handles three codes specially, and any other code shows a toast
                // and restarts the review. When the activity has been reclaimed, nothing happens
                // at all, and no listener is told.
                BaseActivity activity = activitySoftReference.get();
                if (activity != null) {
                    // With code 3017, the dialog offers a check-in. Its right button starts
                    // checkInExcutor with no arguments, because the check-in request takes
                    // everything it needs from fields and the application. The outcome of that
                    // check-in then calls restartReview.
                    if (errorCode == 3017) {
                        CustomDialog.showCustom(activity, activity.getString(R.string.dwd_cannot_obtain_order), activity.getString(R.string.dwd_not_check_in), activity.getString(R.string.cancel), activity.getString(R.string.dwd_go_to_check_in),
                                view -> {
                                    CustomDialog.close();
                                    if (hemaOrderListener != null) {
                                        hemaOrderListener.restartReview();
                                    }
                                },
                                view -> {
                                    CustomDialog.close();
                                    checkInExcutor.start();
                                }, false);
                    } else if (errorCode == 9306) {
                        // errorMsg is shown as the dialog's message text. The dialog offers a
                        // recharge path, and cancel restarts the review.
                        activity.alert(activity.getString(R.string.dwd_grab_order_failed), errorMsg, activity.getString(R.string.dwd_go_to_recharge), (dialogInterface, i1) -> {
                            if (hemaOrderListener != null) {
                                hemaOrderListener.toRecharge();
                            }
                        }, activity.getString(R.string.cancel), (dialogInterface, i1) -> {
                            if (hemaOrderListener != null) {
                                hemaOrderListener.restartReview();
                            }
                        }, false);

                    } else if (errorCode == 9507) {
                        activity.toast(errorMsg);
                        // With code 9507, the code opens the launcher screen with a jump_action
                        // extra that asks it to refresh the order list. The review is not
                        // restarted here.
                        Intent intent = new Intent(activity,LauncherActivity_.class);
                        intent.putExtra("jump_action", "refresh_order_list");
                        activity.startActivity(intent);
                    } else {
                        activity.toast(errorMsg);
                        if (hemaOrderListener != null) {
                            hemaOrderListener.restartReview();
                        }
                    }
                }
            }
        };
    }

    // 初始化打卡 rpc
    private void initCheckInExcutor(Context mContext) {
        // The check-in request takes no arguments. It sends the city, the rider and the current
        // lat/lng.
        checkInExcutor = new MtopRpcExcutor<SuccessResult>(mContext, SuccessResult.class) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.operation.gateway.hema.hemaRiderSign");
                request.setVersion("1.0");
                int lat = DwdRiderApplication.lat;
                int lng = DwdRiderApplication.lng;
                Map<String, String> dataParams = new HashMap<String, String>();
                dataParams.put("cityId", cityId);
                dataParams.put("riderId", riderId);
                dataParams.put("lat", String.valueOf(lat));
                dataParams.put("lng", String.valueOf(lng));
                request.dataParams = dataParams;
                return request;
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... objects) {
                BaseActivity activity = activitySoftReference.get();
                // successText is toasted only when a result arrived. restartReview fires in both
                // cases, so the scan or input screen always resumes after a check-in.
                if (result != null && activity != null) {
                    activity.toast(result.successText);
                }
                if (hemaOrderListener != null) {
                    hemaOrderListener.restartReview();
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                // The listener is told before any message is shown, and this happens even when the
                // activity has been reclaimed.
                if (hemaOrderListener != null) {
                    hemaOrderListener.restartReview();
                }
                BaseActivity activity = activitySoftReference.get();
                if (activity != null) {
                    if (errorCode == 4003) {
                        CustomDialog.showCustom(activity, activity.getString(R.string.dwd_check_in_failed), activity.getString(R.string.dwd_check_in_out_of_distance), "", activity.getString(R.string.i_know),
                                null,
                                view -> {
                                    CustomDialog.close();
                                }, false);
                    } else {
                        activity.toast(errorMsg);
                    }
                }
            }
        };
    }

    // 初始化获取货物详情 rpc
    private void initGetGoodsExcutor(Context mContext) {
        // Arguments must arrive in the order orderId, source, orderType, the same order
        // getGoodsList passes them.
        getGoodsExcutor = new MtopRpcExcutor<HemaGoodsListResult>(mContext, HemaGoodsListResult.class) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.querygateway.hema.queryHemaDetail");
                request.setVersion("1.0");
                String orderId = (String) objects[0]; // 订单id
                int source = (int) objects[1];
                int orderType = (int) objects[2]; // 订单类型
                Map<String, String> dataParams = new HashMap<String, String>();
                dataParams.put("cityId", cityId);
                dataParams.put("riderId", riderId);
                dataParams.put("orderId", orderId);
                dataParams.put("source", String.valueOf(source));
                dataParams.put("orderType", String.valueOf(orderType));
                request.dataParams = dataParams;
                return request;
            }

            @Override
            public void onRpcFinish(HemaGoodsListResult result, Object... objects) {
                // A null result is dropped, and the listener is not called, so the caller gets no
                // callback in that case. Failures only show a toast.
                if (result != null && hemaOrderListener != null){
                    hemaOrderListener.getGoodsList(result);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                BaseActivity activity = activitySoftReference.get();
                if (activity != null) {
                    activity.toast(errorMsg);
                }
            }
        };
    }

    // 初始化获取拒单理由 rpc
    private void initGetRejectReasonsExcutor(Context mContext) {
        // The start arguments are (orderId, goodsId, skuId, goods list, selected item, subOrder),
        // as passed by the six-argument rejectGoods. Only index 5 goes into the request. The rest
        // are carried through so that dealHemaOrder can use them after a reason is picked.
        getRejectReasonsExcutor = new MtopRpcExcutor<ReasonResult>(mContext, ReasonResult.class) {
            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.querygateway.hema.listHemaRejectReason");
                request.setVersion("1.0");
                // The cast is to Integer, so index 5 must be a boxed int. A null there would fail
                // when unboxed.
                int subOrder = (Integer) objects[5]; // 处理订单
                Map<String, String> dataParams = new HashMap<String, String>();
                dataParams.put("cityId", cityId);
                dataParams.put("riderId", riderId);
                dataParams.put("subOrder", String.valueOf(subOrder));
                request.dataParams = dataParams;
                return request;
            }

            @Override
            public void onRpcFinish(ReasonResult reasonResult, Object... objects) {
                BaseActivity baseActivity = activitySoftReference.get();
                if (baseActivity == null) {
                    return;
                }
                // An empty or missing reason list shows nothing and tells no one, so the reject
                // flow just stops without feedback.
                if (reasonResult != null && reasonResult.reasons != null && reasonResult.reasons.size() > 0) {
                    // The picker is built on the UI thread through runOnUiThread, and it is shown
                    // only while the activity is not finishing.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WheelPickerDialog dialog = new WheelPickerDialog(baseActivity);
                            dialog.setOwnerActivity(baseActivity);
                            // The position given back by the picker indexes straight into
                            // reasonResult.reasons, the same list the dialog was filled from.
                            dialog.setReasons(reasonResult.reasons, new HemaOrderListener() {
                                @Override
                                public void onSelectReason(int position) {
                                    ReasonItem item = reasonResult.reasons.get(position);
                                    String reasonId = reasonResult.reasons.get(position).reasonId;
                                    // 理由带有标题和提示信息时，先弹窗确认再处理
                                    if (!TextUtils.isEmpty(item.title) && !TextUtils.isEmpty(item.message)) {

                                        baseActivity.customAlert(item.title,
                                                item.message,
                                                baseActivity.getResources().getString(R.string.dwd_confirm_ok), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        baseActivity.dismissAlertDialog();
                                                        // The original start arguments pass through
                                                        // unchanged, so dealHemaOrder can read orderId,
                                                        // goodsId and skuId at indexes 0 to 2.
                                                        dealHemaOrder(reasonId, objects);
                                                    }
                                                }, baseActivity.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        baseActivity.dismissAlertDialog();
                                                    }
                                                }, true);

                                    } else {
                                        dealHemaOrder(reasonId, objects);
                                    }
                                }

                            });
                            if (!baseActivity.isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                BaseActivity baseActivity = activitySoftReference.get();
                if (baseActivity != null) {
                    baseActivity.toast(errorMsg);
                }
            }
        };
    }

    /**
     * dealHemaOrder sends the rejection only when the selected item's group holds at most one
     * goods item. When index 3 is not an ArrayList or index 4 is not a HemaGoodsItem, it sends the
     * rejection directly.
     */
    private void dealHemaOrder(String reasonId, Object... objects) {
        if (objects[3] != null && objects[3] instanceof ArrayList<?>
                &&
                objects[4] != null && objects[4] instanceof HemaGoodsItem) {
            ArrayList<HemaGoodsItem> list = (ArrayList<HemaGoodsItem>) objects[3]; // 货物数组
            HemaGoodsItem item = (HemaGoodsItem) objects[4]; // 指定订单
            // getGoodsInGroup can return null, for example when the item has no groupId or the
            // list is empty. A null result falls through to the rejection below.
            ArrayList<HemaGoodsItem> tempItemList = getGoodsInGroup(list, item);
            // The result object built here is filled in but never handed on.
            HemaGoodsListResult result = new HemaGoodsListResult();
            result.goodsList = tempItemList;
            // For example, if the list holds items with groupIds A, A and B and the selected item
            // is in group A, two items match, so the method returns and no request is sent. If
            // only one A item existed, the rejection would go out.
            if (tempItemList != null && tempItemList.size() > 1) {
                // 同组内有多个货物时，不拒绝整个订单
                return;
            }
        }
        // 拒绝货物
        rejectHemaOrder((String) objects[0], (String) objects[1], reasonId, (String) objects[2]);
    }

    // 初始化获取完成理由 rpc
    private void initGetDeliveryReasonExcutor(Context mContext) {
        // The start arguments are (orderId, platformId, orderType, groupId), taken in that order
        // from the DistanceItem in finishOrder.
        getDeliveryReasonExcutor = new MtopRpcExcutor<ReasonResult>(mContext, ReasonResult.class) {

            @Override
            public CNMtopRequest excute(Object... objects) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.query.gateway.jipei.getFinishReason");
                request.setVersion("1.0");
                String orderId = (String) objects[0];
                int platformId = (int) objects[1]; // 平台id
                int orderType = (int) objects[2]; // 订单类型
                String groupId = (String) objects[3]; // 订单groupId
                Map<String, String> dataParams = new HashMap<String, String>();
                dataParams.put("cityId", cityId);
                dataParams.put("riderId", riderId);
                dataParams.put("orderId", orderId);
                dataParams.put("platformId", String.valueOf(platformId));
                dataParams.put("orderType", String.valueOf(orderType));
                dataParams.put("groupId", groupId);
                request.dataParams = dataParams;
                return request;
            }

            @Override
            public void onRpcFinish(ReasonResult reasonResult, Object... objects) {
                // The dialog opens only when the reason list is non-empty and the activity still
                // exists. Otherwise a successful response does nothing visible.
                BaseActivity baseActivity = activitySoftReference.get();
                if (reasonResult != null && reasonResult.reasons != null && reasonResult.reasons.size() > 0 && baseActivity != null) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WheelPickerDialog dialog = new WheelPickerDialog(baseActivity);
                            dialog.setOwnerActivity(baseActivity);
                            dialog.setReasons(reasonResult.reasons, new HemaOrderListener() {
                                @Override
                                public void onSelectReason(int position) {
                                    // Both reasonId and reasonText come from the same picked row
                                    // and are passed on together to the finish request.
                                    String reasonId = reasonResult.reasons.get(position).reasonId;
                                    String reasonText = reasonResult.reasons.get(position).reasonText;
                                    // distanceItem is read when the rider picks a reason, not when
                                    // the request started. A finishOrder or rejectGoods call in
                                    // between would change which platform is checked.
                                    if (distanceItem.platformId == 33 || distanceItem.platformId == 6
                                            || distanceItem.platformId == 99 || distanceItem.platformId == 92) {
                                        // 这些平台完成前需要先提示确认
                                        firstFinishOrderWarning((String) objects[0], reasonId, reasonText);
                                    } else {
                                        // A distanceReason of 0 is passed here and by the
                                        // warning's confirm button. This is the only value this
                                        // class sends for finish.
                                        finishHemaOrder((String) objects[0], reasonId, reasonText, 0);
                                    }
                                }

                            });
                            if (!baseActivity.isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                BaseActivity activity = activitySoftReference.get();
                if (activity != null) {
                    activity.toast(errorMsg);
                }
            }
        };
    }

    // 添加统一回调
    private void addApiListener() {
        // The finish and cancel listeners are registered under the same key string that
        // finishHemaOrder and rejectHemaOrder put in params.from. Each manager construction
        // registers them again.
        ApiListener finishListener = new ApiListener<FinishOrderResult>() {

            @Override
            public void onRpcFinish(FinishOrderResult finishOrderResult, Object... objects) {
                CNLog.d("hema->finish->start");
                // All of the UI work on success is posted to the main thread. It toasts, plays
                // audio and posts events to EventBus.
                activitySoftReference.get().runOnUiThread(() -> {
                    // successIds is logged only when it is non-empty. The invite dialog event is
                    // posted only when an invite URL is present.
                    if (!TextUtils.isEmpty(finishOrderResult.successIds)) {
                        LogAgent.finishOrder(finishOrderResult.successIds);
                    }
                    if (finishOrderResult.inviteUserInfo != null && !TextUtils.isEmpty(finishOrderResult.inviteUserInfo.inviteUserUrl)) {
                        EventBus.getDefault().post(new OrderListEvent(finishOrderResult.inviteUserInfo, EventEnum.SHOE_INVITE_DIALOG));
                    }
                    activitySoftReference.get().toast(finishOrderResult.successText);
                    NotifyManager.getInstance().startAudio(activitySoftReference.get(), 10, 1);
                    // The new-comer banner event carries a copy of four counters taken from the
                    // finish result. It is posted on every successful finish, and redPacketReward
                    // adds a second event only when it is above zero.
                    FinishedOrderNumResult result = new FinishedOrderNumResult();
                    result.finishedOrderNum = finishOrderResult.finishedOrderNum;
                    result.reward = finishOrderResult.reward;
                    result.showBanner = finishOrderResult.showBanner;
                    result.totalOrderNum = finishOrderResult.totalOrderNum;
                    EventBus.getDefault().post(new OrderListEvent(result, EventEnum.NEW_COMER_BANNER));
                    if (finishOrderResult.redPacketReward > 0) {
                        EventBus.getDefault().post(new OrderListEvent(finishOrderResult.redPacketReward, EventEnum.SHOW_RED_PACKET_AWARD));
                    }
                    // 分发逻辑兼容不同页面的完成单
                    if (hemaOrderListener != null && activitySoftReference != null && activitySoftReference.get() != null) {
                        // Only two screen types get a follow-up: the launcher refreshes its list,
                        // and the detail screen goes back. This happens only when a
                        // HemaOrderListener has been stored.
                        if (activitySoftReference.get() instanceof LauncherActivity){
                            ((LauncherActivity)activitySoftReference.get()).refresh();
                        } else if ((activitySoftReference.get() instanceof OrderDetailsActivity)){
                            ((OrderDetailsActivity)activitySoftReference.get()).onBack();
                        }
                    }
                    // 需要派单评价时跳转评价页
                    if (finishOrderResult.dispatchEvaluation == 1 && !TextUtils.isEmpty(finishOrderResult.orderId)
                            && !TextUtils.isEmpty(finishOrderResult.shopId)) {

                        // The evaluation screen opens only when dispatchEvaluation equals 1 and
                        // both orderId and shopId are non-empty.
                        DispatchEvaluationActivity.jump(activitySoftReference.get(), finishOrderResult.orderId, finishOrderResult.shopId);
                    }
                    CNLog.d("hema->finish->end");
                });
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String orderPhase, Object... objects) {
                CNLog.d("hema->error->" + errorMsg);
                // With code 9003, the OrderOperationParams at index 0 is given the orderPhase the
                // server returned. The params are then passed to BeyondDistanceManager to choose a
                // reason. Every other code only shows a toast.
                if (errorCode == 9003) {
                    if(objects != null && objects[0] != null){
                        OrderOperationParams orderOperationParams = (OrderOperationParams)objects[0];
                        orderOperationParams.orderPhase = orderPhase;
                        BeyondDistanceManager.chooseReasonByModule(activitySoftReference.get(), orderOperationParams);
                    }
                } else {
                    activitySoftReference.get().toast(errorMsg);
                }
            }
        };
        ApiListener cancelListener = new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult cancelOrderResult, Object... object) {
                // On a successful cancel, both rejectGoodsSuccess and cancelOrderSuccess fire on
                // the stored listener, one after the other.
                activitySoftReference.get().runOnUiThread(() -> {
                    if (cancelOrderResult != null) {
                        activitySoftReference.get().toast(cancelOrderResult.successText, 1000);
                    }
                    if (hemaOrderListener != null) {
                        hemaOrderListener.rejectGoodsSuccess();
                        hemaOrderListener.cancelOrderSuccess();
                    }
                    // 分发逻辑兼容不同页面的取消单
                    if(activitySoftReference != null &&
                            activitySoftReference.get() != null &&
                            ((OrderOperationParams)object[0]).distanceReason != 0){
                        // The launcher refresh and the detail screen going back happen only when
                        // the params at index 0 carry a non-zero distanceReason. For example, with
                        // distanceReason 0, only the toast and the listener callbacks run.
                        if (activitySoftReference.get() instanceof LauncherActivity){
                            ((LauncherActivity)activitySoftReference.get()).refresh();
                        } else if ((activitySoftReference.get() instanceof OrderDetailsActivity)){
                            ((OrderDetailsActivity)activitySoftReference.get()).onBack();
                        }
                    }
                });
            }

            @Override
            public void onRpcException(int code, String message, String orderPhase, Object... objects) {
                // Code 9003 takes the same reason-choosing path as finish. Code 3024 toasts and
                // asks the listener to refresh its list. Any other code only toasts.
                if (code == 9003) {
                    if(objects != null && objects[0] != null){
                        OrderOperationParams orderOperationParams = (OrderOperationParams)objects[0];
                        orderOperationParams.orderPhase = orderPhase;
                        BeyondDistanceManager.chooseReasonByModule(activitySoftReference.get(), orderOperationParams);
                    }
                } else if (code == 3024) {
                    activitySoftReference.get().toast(message);
                    if (hemaOrderListener != null) {
                        hemaOrderListener.refreshList();
                    }
                } else {
                    activitySoftReference.get().toast(message);
                }
            }
        };
        // The key is the fixed prefix plus the activity's simple class name, the same string that
        // finishHemaOrder and rejectHemaOrder set as params.from.
        ApiListenreCallBackRepo.addCallBackApiListener("from_hema_order_manager" + activitySoftReference.get().getClass().getSimpleName(), OperationTypeEnum.OPERATION_FINISH_ORDER, finishListener);
        ApiListenreCallBackRepo.addCallBackApiListener("from_hema_order_manager" + activitySoftReference.get().getClass().getSimpleName(), OperationTypeEnum.OPERATION_CANCEL_HEMA_ORDER, cancelListener);
        CNLog.d("hema->addApiListener");
    }

    // 获取相同包裹的列表
    private ArrayList<HemaGoodsItem> getGoodsInGroup(ArrayList<HemaGoodsItem> list, HemaGoodsItem item) {
        // This returns null when the item is null, the item has no groupId, the list is null, or
        // the list is empty.
        if (item == null || TextUtils.isEmpty(item.groupId) || list == null) {
            return null;
        }
        if (list != null && list.size() > 0) {
            ArrayList<HemaGoodsItem> tempList = new ArrayList<>();
            // Entries that are null or have an empty groupId are skipped. The selected item is
            // counted too, if it is in the list.
            for (HemaGoodsItem temp : list) {
                if (temp != null && !TextUtils.isEmpty(temp.groupId)
                        && TextUtils.equals(temp.groupId, item.groupId)) {
                    tempList.add(temp);
                }
            }
            return tempList;
        }
        return null;
    }

    private void firstFinishOrderWarning(String orderId, String reasonId, String reasonText) {
        // The message depends on whether a finish was already confirmed today. If the stored
        // current_date differs from today, for example on the day's first finish, the longer
        // warning is shown. Otherwise the confirm tips are shown.
        String curDate = DateUtil.getCurrentDayString();
        String msg = "";
        if (!TextUtils.equals(curDate, ShareStoreHelper.getString(activitySoftReference.get(), "current_date"))) {
            msg = activitySoftReference.get().getString(R.string.dwd_finish_order_warning);
        } else {
            msg = activitySoftReference.get().getString(R.string.dwd_send_complete_confirm_tips);
        }
        activitySoftReference.get().customAlert(activitySoftReference.get().getString(R.string.dwd_order_finish_btn_text),
                msg,
                activitySoftReference.get().getString(R.string.dwd_send_complete_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Today's date is saved only when the rider confirms. Cancelling leaves it
                        // unchanged, so the longer warning appears again on the next try.
                        ShareStoreHelper.putString(activitySoftReference.get(), "current_date", curDate);
                        activitySoftReference.get().dismissAlertDialog();
                        // As in the direct path, distanceReason is 0.
                        finishHemaOrder(orderId, reasonId, reasonText, 0);
                    }
                }, activitySoftReference.get().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activitySoftReference.get().dismissAlertDialog();
                    }
                }, false);
    }

    // 取货，带订单类型
    public void obtainGoods(String conentText, int platformId, int orderType, HemaOrderListener listener) {
        // If the executor was never built, the call does nothing and the listener is not stored.
        // The listener is assigned only after start has been called.
        if (obtainHemaGoodsExcutor != null) {
            obtainHemaGoodsExcutor.start(conentText, platformId, orderType);
            hemaOrderListener = listener;
        }
    }

    // 获取货物详情
    public void getGoodsList(String orderId, int source, int orderType,HemaOrderListener listener) {
        // Unlike obtainGoods, this method and the ones below call start without a null check, so
        // the executors must have been built.
        hemaOrderListener = listener;
        getGoodsExcutor.start(orderId,source,orderType);
    }

    // 点击完成，获取完成理由
    public void finishOrder(final DistanceItem item, HemaOrderListener listener) {
        hemaOrderListener = listener;
        distanceItem = item;
        // item must be non-null. Its groupId is sent now and, through distanceItem, again in
        // finishHemaOrder.
        getDeliveryReasonExcutor.start(item.id, item.platformId, item.orderType, item.groupId);
    }

    // 点击拒绝货物
    public void rejectGoods(DistanceItem distanceItem, final ArrayList<HemaGoodsItem> list, HemaGoodsItem item, String orderId, String goodsId,
                            String skuId, HemaOrderListener hemaOrderListener, int subOrder) {
        this.hemaOrderListener = hemaOrderListener;
        this.distanceItem = distanceItem;
        // The argument order here is what the reject-reason executor and dealHemaOrder read by
        // index, so changing it would break both of them.
        getRejectReasonsExcutor.start(orderId, goodsId, skuId, list, item, subOrder);
    }

    // 拒绝货物
    public void rejectGoods(DistanceItem distanceItem, String orderId, String goodsId,
                            String skuId, String reasonId, HemaOrderListener hemaOrderListener) {
        this.hemaOrderListener = hemaOrderListener;
        this.distanceItem = distanceItem;
        // This overload skips the reason picker and the group check, and sends the rejection with
        // the given reasonId.
        rejectHemaOrder(orderId, goodsId, reasonId, skuId);
    }

    public void finishHemaOrder(String orderId, String reasonId,
                                String reasonText, int distanceReason) {
        // This returns quietly when the activity is gone. Otherwise it reads distanceItem.groupId,
        // so distanceItem must have been set.
        if (activitySoftReference == null || activitySoftReference.get() == null) {
            return;
        }
        OrderOperationParams params = new OrderOperationParams();
        params.operationType = OperationTypeEnum.OPERATION_FINISH_ORDER.getAlias();
        params.api = "mtop.dwd.order.operation.gateway.jipei.finishOrder";
        params.apiVersion = "1.0";
        // The from value must match the key used in addApiListener for the finish result to reach
        // finishListener.
        params.from = "from_hema_order_manager" + activitySoftReference.get().getClass().getSimpleName();
        params.orderId = orderId;
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.reasonId = reasonId; // 理由id
        params.reasonText = reasonText; //理由描述
        params.distanceReason = distanceReason; //距离异常理由
        params.groupId = distanceItem.groupId;
        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
        // The outcome arrives asynchronously through the registered finishListener, not through a
        // return value.
        OrderFlowManager.create(activitySoftReference.get()).setOperationParams(params).perform();

    }

    public void rejectHemaOrder(String orderId, String goodsId,
                                String reasonId, String skuId) {
        OrderOperationParams params = new OrderOperationParams();
        params.api = "mtop.dwd.order.operation.gateway.hema.hemaCancel";
        params.apiVersion = "1.0";
        params.operationType = OperationTypeEnum.OPERATION_CANCEL_HEMA_ORDER.getAlias();
        // This reads the activity without a null check, so the activity must still exist. The from
        // key routes the result to cancelListener.
        params.from = "from_hema_order_manager" + activitySoftReference.get().getClass().getSimpleName();
        params.orderId = orderId;
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.reasonId = reasonId; // 理由id
        params.goodsId = goodsId; //包裹id
        params.skuId = skuId; //sku集合
        // Unlike finish, the request sends no groupId and no distanceReason.
        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
        OrderFlowManager.create(activitySoftReference.get()).setOperationParams(params).perform();
    }

}
