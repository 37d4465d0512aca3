/*
 * Runs the rider-side flow for cancelling an order or reporting a problem with it, as one
 * process-wide object bound to the current activity and order. A screen calls bind, which stores
 * the activity and order, rebuilds the three request executors and registers the abnormal-order
 * listener. cancleOrder then routes by order type, platform and status to a toast, a reason
 * picker, a web cancel page, a goods-rejection flow or the exception dialog. Chosen reasons become
 * SetOrderAbnormalParams tagged "from_order_cancel_manager" and are sent through OrderFlowManager;
 * results come back to the listener registered under that tag, and success paths send the rider to
 * the launcher with a refresh flag. Many methods read orderItem without a null check, so a bind
 * with a non-null order must come first, and detachFromActivity clears all bound state.
 */
package com.weldaro.rider.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milavan.sdk.base.utils.CNLog;
import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.dialog.OrderExceptionDialog;
import com.weldaro.rider.dialog.UnableContactCustomerDialog;
import com.weldaro.rider.dialog.WheelPickerDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.DistanceItem;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.model.OrderCancleInfo;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.ReasonItem;
import com.weldaro.rider.model.ReasonResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.model.request.order_operation.SetOrderAbnormalParams;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.orderflow.OperationTypeEnum;
import com.weldaro.rider.orderflow.OrderFlowManager;
import com.weldaro.rider.orderflow.repository.ApiListenreCallBackRepo;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.weex.FlashWeexManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * State lives on one shared instance, so a bind from a second screen replaces the activity and
 * order that the first screen set.
 */
public class OrderCancelManager {

    /**
     * Created lazily by getInstance. removeOrder reads it directly and does nothing while it is
     * still null.
     */
    private static OrderCancelManager instance;
    /**
     * Host for every toast, dialog and started activity. It is null after detachFromActivity, and
     * most entry points return early when they find it null.
     */
    private BaseActivity mActivity;

    private OrderCancelManager() {
    }

    /**
     * Creates the instance on the first call under a class lock and returns the same object
     * afterwards. The inner check stops two threads that both saw null from each creating an
     * instance.
     */
    public static OrderCancelManager getInstance() {
        if (instance == null) {
            synchronized (OrderCancelManager.class) {
                if (instance == null) {
                    instance = new OrderCancelManager();
                }
            }
        }
        return instance;
    }

    /**
     * A finished order leaves the manager: the order it is bound to is dropped when it is this one.
     */
    public static void removeOrder(String groupId, String orderId) {
        // TextUtils.equals treats two nulls as equal, so a bound order with a null id is also
        // cleared by a null orderId. groupId plays no part in the match.
        if (instance != null && instance.orderItem != null && TextUtils.equals(instance.orderItem.id, orderId)) {
            instance.orderItem = null;
        }
    }

    public BaseActivity getAttachActivity() {
        return mActivity;
    }

    /**
     * Kept so the finish listener and dismissOrderExceptionDialog can close it. Each cancleOrder
     * call that reaches the exception dialog replaces it.
     */
    private OrderExceptionDialog orderExceptionDialog;
    /**
     * Kept so unableContactCustomer can close the dialog before it submits the report.
     */
    private UnableContactCustomerDialog unableContactCustomerDialog;
    /**
     * The order being worked on. bind may set it to null, and removeOrder clears it when that
     * order finishes.
     */
    private OrderItem orderItem;
    /**
     * Copied from the application when initRpc runs and used by the two gateway requests. The two
     * retrofit executors read fresh values from the application instead.
     */
    private String cityId;
    private String riderId;

    /**
     * Set by cancleOrder and onActivityResult and passed to the exception dialog when it is
     * created.
     */
    private boolean isFromOrderDetail = false;
    /**
     * Bound to the main looper so the reason picker is built on the UI thread, whatever thread the
     * reasons arrive on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Binding with no order leaves orderItem null, so cancleOrder must not be called on this
     * binding.
     */
    public OrderCancelManager bind(BaseActivity activity) {
        return bind(activity, null);
    }

    /**
     * Each bind recreates the executors for the new activity and calls addApiListener again. It
     * returns the singleton so calls can be chained.
     */
    public OrderCancelManager bind(BaseActivity activity, OrderItem item) {
        this.mActivity = activity;
        this.orderItem = item;
        // Must come after the assignments, because each executor is constructed with the activity
        // that is current at that moment.
        initRpc();
        return instance;
    }

    /**
     * Asks the gateway whether the order may be cancelled. A non-null answer goes to dealResult.
     */
    private MtopRpcExcutor<OrderCancleInfo> jundgeOrderCancleRpcExcutor;

    private void initJundgeOrderCancleRpcExcutor() {
        jundgeOrderCancleRpcExcutor = new MtopRpcExcutor<OrderCancleInfo>(mActivity, OrderCancleInfo.class) {

            @Override
            public CNMtopRequest excute(Object... args) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.query.gateway.jipei.cancelable");
                request.setVersion("1.0");


                // Arguments are positional: orderId, groupId, orderType, platformId, matching the
                // start calls in cancleOrder and onCancelOrder. Any other order or type fails with
                // ClassCastException.
                String orderId = (String) args[0];
                String groupId = (String) args[1];
                int orderType = (int) args[2];
                int platId = (int) args[3];

                Map<String, String> dataMap = new HashMap<>();
                // cityId and riderId are the fields filled in initRpc, so they hold the values
                // from bind time.
                dataMap.put("cityId", cityId);
                dataMap.put("riderId", riderId);
                dataMap.put("orderId", orderId);
                dataMap.put("platformId", String.valueOf(platId));//平台ID
                dataMap.put("orderType", String.valueOf(orderType));
                dataMap.put("groupId", groupId);
                // The rider's current position, read from application statics when the request is
                // built.
                dataMap.put("lat", String.valueOf(DwdRiderApplication.lat));
                dataMap.put("lng", String.valueOf(DwdRiderApplication.lng));
                request.dataParams = dataMap;

                return request;
            }

            @Override
            public void onRpcFinish(OrderCancleInfo result, Object... params) {
                // A null result ends silently, with no toast and no navigation.
                if (result == null) {
                    return;
                }
                dealResult(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                // Only the server message is shown, and the order is left as it was.
                if (mActivity != null) {
                    mActivity.toast(errorMsg);
                }
            }
        };
    }

    /**
     * Public, and also called by bind. Calling it again replaces all three executors and registers
     * the listener again.
     */
    public void initRpc() {
        cityId = DwdRiderApplication.getInstance().getCityId();
        riderId = DwdRiderApplication.getInstance().getRiderId();
        addApiListener();
        //判断是否可以取消订单
        initJundgeOrderCancleRpcExcutor();
        //取消订单
        (cancelOrderExcutor = new RpcExcutor<SuccessResult>(mActivity, 0) {

            @Override
            public Call excute(Object... params) {
                // params are positional: orderId, reasonId as a numeric string, reasonText,
                // minutesToWait and an int flag. showCancelDialog sends 0, and the 9015 branch of
                // onCancelOrderError resends with 1. A null params sends nothing.
                if (params == null) {
                    return null;
                }
                DwdRiderApplication riderApp = DwdRiderApplication.getInstance();
                // Integer.valueOf throws NumberFormatException if the reason id is not numeric.
                return rpcApi.cancelOrderForOutOfBounds(riderApp.getCityId(), riderApp.getRiderId(), (String) params[0],
                        DwdRiderApplication.lat, DwdRiderApplication.lng, Integer.valueOf((String) params[1]), (String) params[2], (String) params[3], (int) params[4]);
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                // Closes the confirm dialog before the screen changes.
                CustomDialog.close();
                if (params != null) {
                    // Logs the reason id and reason text taken from the original arguments.
                    LogAgent.UC_FLASH_C09((String) params[1], (String) params[2]);
                }
                if (result != null && mActivity != null) {
                    mActivity.toast(result.successText, Toast.LENGTH_LONG);
                }
                // Returns to the launcher even when result is null.
                backToHome();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                // The base handling runs first, then the code-specific dialogs in
                // onCancelOrderError.
                super.onRpcException(errorCode, errorMsg, detail, params);
                onCancelOrderError(errorCode, errorMsg, params);
            }
        }).setShowNetworkErrorView(true);
        // Shows a progress dialog while the cancel request runs; network errors use the error view
        // enabled just above.
        cancelOrderExcutor.setShowProgressDialog(true);

        // Loads the cancel reasons for the single OrderItem argument and shows them in a wheel
        // picker.
        getCancelReasonsExcutor = new RpcExcutor<ReasonResult>(mActivity, 0) {
            @Override
            public Call excute(Object... params) {
                if (params != null) {
                    OrderItem orderItem = (OrderItem) params[0];
                    // platformId is passed as it is, while orderType is converted to a string
                    // first.
                    return rpcApi.getCancelReasons(DwdRiderApplication.getInstance().getCityId(), DwdRiderApplication.getInstance().getRiderId(), orderItem.id, orderItem.platformId, String.valueOf(orderItem.orderType), orderItem.groupId);
                }
                return null;
            }

            @Override
            public void onRpcFinish(final ReasonResult reasonResult, final Object... params) {
                super.onRpcFinish(reasonResult, params);
                // An empty or missing reason list shows nothing at all.
                if (mActivity != null && reasonResult != null && params != null && reasonResult.reasons != null && reasonResult.reasons.size() > 0) {
                    // Posting moves the dialog work onto the next turn of the main loop.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            WheelPickerDialog pickerDialog = new WheelPickerDialog(mActivity);
                            pickerDialog.setReasons(reasonResult.reasons, new WheelPickerDialog.WheelPickerListener() {
                                @Override
                                public void onPickSuccess(final int selectItem) {
                                    // params.length == 1 matches the single OrderItem that
                                    // startSync passes. The activity is checked again because the
                                    // pick happens well after the request finished.
                                    if (params.length == 1 && mActivity != null && !mActivity.isFinishing()) {
                                        final OrderItem order = (OrderItem) params[0];
                                        ReasonItem selectedReasonItem = reasonResult.reasons.get(selectItem);
                                        // A reason with both a title and a message needs a confirm
                                        // alert first. If either one is empty, the reason is acted
                                        // on at once.
                                        if (TextUtils.isEmpty(selectedReasonItem.title) || TextUtils.isEmpty(selectedReasonItem.message)) {
                                            handleAbnormalExcutor(order, selectedReasonItem);
                                        } else {
                                            // OK in the alert runs the same action as a reason
                                            // with no title; cancel only closes the alert.
                                            mActivity.alert(selectedReasonItem.title, selectedReasonItem.message, mActivity.getString(R.string.dwd_confirm_ok),
                                                    (dialog, which) -> handleAbnormalExcutor(order, selectedReasonItem),
                                                    mActivity.getString(R.string.dwd_cancle),
                                                    (dialog, which) -> dialog.dismiss()

                                            );
                                        }
                                    }
                                }

                                // Closing the picker without a choice leaves the order untouched.
                                @Override
                                public void onPickCanceled() {

                                }
                            });
                            pickerDialog.setOwnerActivity(mActivity);
                            pickerDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                super.onRpcException(errorCode, errorMsg, detail, params);
                if (mActivity != null) {
                    mActivity.toast(errorMsg);
                }
            }
        };
    }

    /**
     * Builds the callback for abnormal-order operations. Every params object built here carries
     * "from_order_cancel_manager" in its from field, the same tag used to register this callback.
     */
    private void addApiListener() {
        ApiListener finishOrderListener = new ApiListener<FinishOrderResult>() {
            @Override
            public void onRpcFinish(FinishOrderResult successResult, Object... params) {
                // A detached manager ignores results that arrive late.
                if (mActivity == null) {
                    return;
                }
                // Closes the progress dialog that onActivityResult shows, and any other one open
                // on the host.
                mActivity.dismissProgressDialog();
                if (successResult != null) {
                    mActivity.toastWithImage(successResult.successText, 1);
                    // Copies the four counters into the result type that the order-list event
                    // carries.
                    FinishedOrderNumResult result = new FinishedOrderNumResult();
                    result.finishedOrderNum = successResult.finishedOrderNum;
                    result.reward = successResult.reward;
                    result.showBanner = successResult.showBanner;
                    result.totalOrderNum = successResult.totalOrderNum;
                    EventBus.getDefault().post(new OrderListEvent(result, EventEnum.NEW_COMER_BANNER));
                }
                // The exception dialog may still be open when a report finishes, so it is closed
                // before navigation.
                if (orderExceptionDialog != null && orderExceptionDialog.isShowing()) {
                    orderExceptionDialog.dismiss();
                }
                backToHome();
                // params[0] is taken to be the OrderOperationParams sent for the call, and its
                // orderId goes to the log.
                if (null != params && params.length > 0) {
                    LogAgent.UC_FLASH_C10(((OrderOperationParams) params[0]).orderId);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                if (mActivity == null) {
                    return;
                }
                mActivity.dismissProgressDialog();
                // Error 9003 stores the server detail as orderPhase on the original params and
                // hands them to BeyondDistanceManager.
                if (errorCode == 9003) {
                    if (params != null && params[0] != null) {
                        OrderOperationParams operationParams = (OrderOperationParams) params[0];
                        operationParams.orderPhase = detail;
                        BeyondDistanceManager.chooseReasonByModule(mActivity, operationParams);
                    }
                } else if (errorCode == 9310) {
                    // Error 9310 offers to resubmit. The detail text, when present, replaces the
                    // default tip.
                    mActivity.customAlert(mActivity.getResources().getString(R.string.dwd_unable_to_deliver),
                            TextUtils.isEmpty(detail) ? mActivity.getResources().getString(R.string.dwd_unable_contact_apply_report_tip) : detail, mActivity.getResources().getString(R.string.dwd_apply_for_report), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mActivity != null && !mActivity.isFinishing()) {
                                        mActivity.dismissAlertDialog();
                                        // The same params object is reused with applyReport set to
                                        // 1, so every other field stays as it was first sent.
                                        SetOrderAbnormalParams exceptionParams = (SetOrderAbnormalParams) params[0];
                                        exceptionParams.applyReport = 1;
                                        // Resends through a fresh OrderFlowManager.
                                        OrderFlowManager.create(mActivity).setOperationParams(exceptionParams).perform();
                                    }
                                }
                            }, mActivity.getResources().getString(R.string.dwd_i_think_again), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (mActivity != null && !mActivity.isFinishing()) {
                                        mActivity.dismissAlertDialog();
                                    }
                                }
                            }, false);
                } else {
                    // Any other code only shows the message.
                    mActivity.toast(errorMsg, Toast.LENGTH_SHORT);
                }
            }
        };
        ApiListenreCallBackRepo.addCallBackApiListener("from_order_cancel_manager", OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL, finishOrderListener);
    }

    /**
     * Turns a chosen reason into an action. Action 1 opens the unable-to-contact dialog with the
     * reason id; any other action submits an abnormal-order operation directly. Both paths parse
     * reasonId with Integer.parseInt, which throws on a non-numeric id.
     */
    private void handleAbnormalExcutor(OrderItem orderItem, ReasonItem selectedReasonItem) {
        if (orderItem != null && selectedReasonItem != null) {
            if (selectedReasonItem.action == 1) {
                // Stored so unableContactCustomer can close it later.
                unableContactCustomerDialog = new UnableContactCustomerDialog(mActivity, orderItem);
                unableContactCustomerDialog.setReasonId(Integer.parseInt(selectedReasonItem.reasonId));
                unableContactCustomerDialog.show();
            } else {
                SetOrderAbnormalParams abnormalParams = new SetOrderAbnormalParams();
                abnormalParams.operationType = OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL.getAlias();
                abnormalParams.from = "from_order_cancel_manager";
                abnormalParams.orderId = orderItem.id;
                abnormalParams.lat = DwdRiderApplication.lat;
                abnormalParams.lng = DwdRiderApplication.lng;
                abnormalParams.groupId = orderItem.groupId;
                abnormalParams.abnormalReason = Integer.parseInt(selectedReasonItem.reasonId);
                abnormalParams.reasonText = selectedReasonItem.reasonText;
                // Every abnormal submission here attaches getNoJumpPoints in the same way.
                abnormalParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                OrderFlowManager.create(mActivity).setOperationParams(abnormalParams).perform();
            }
        }
    }

    //获取取消原因列表
    private RpcExcutor<ReasonResult> getCancelReasonsExcutor;

    private RpcExcutor<SuccessResult> cancelOrderExcutor;

    /**
     * Handles a screen that returns its choices in a bundle under "LOCAITON_PARAMS_BUNDLE". Only
     * RESULT_OK with an "orderId" key leads to a submission; anything else is ignored.
     */
    public void onActivityResult(boolean isFromOrderDetail, int requestCode, int resultCode, Intent data) {
        if (mActivity == null) {
            return;
        }
        this.isFromOrderDetail = isFromOrderDetail;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getBundleExtra("LOCAITON_PARAMS_BUNDLE");
            if (null != bundle && bundle.containsKey("orderId")) {
                // Closed by the finish listener, on success or on error.
                mActivity.showProgressDialog("");
                SetOrderAbnormalParams abnormalParams = new SetOrderAbnormalParams();
                abnormalParams.operationType = OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL.getAlias();
                abnormalParams.from = "from_order_cancel_manager";
                abnormalParams.orderId = bundle.getString("orderId");
                // Coordinates come from the bundle as ints rather than from the rider's position,
                // which the other submissions use.
                abnormalParams.lat = bundle.getInt("DESTINATION_LAT");
                abnormalParams.lng = bundle.getInt("DESTINATION_LNG");
                // Missing int keys read as 0 and missing string keys as null.
                abnormalParams.distanceReason = bundle.getInt("SELECTED_REASON_TYPE");
                abnormalParams.picUrl = bundle.getString("unable_contact_customer_picurl");
                abnormalParams.abnormalReason = bundle.getInt("FINISH_ORDER_EXCEPTION");
                abnormalParams.reasonText = bundle.getString("exception_reason_text");
                abnormalParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                OrderFlowManager.create(mActivity).setOperationParams(abnormalParams).perform();
            }
        }
    }

    /**
     * Closes the unable-to-contact dialog if it is showing, then submits the given reason id and
     * picture URL with empty reason text. It reads orderItem directly, so an order must be bound.
     */
    public void unableContactCustomer(int reasonId, String pickUrl) {
        if (unableContactCustomerDialog != null && unableContactCustomerDialog.isShowing()) {
            unableContactCustomerDialog.dismiss();
        }
        SetOrderAbnormalParams abnormalParams = new SetOrderAbnormalParams();
        abnormalParams.operationType = OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL.getAlias();
        abnormalParams.from = "from_order_cancel_manager";
        abnormalParams.orderId = orderItem.id;
        abnormalParams.lat = DwdRiderApplication.lat;
        abnormalParams.lng = DwdRiderApplication.lng;
        abnormalParams.groupId = orderItem.groupId;
        abnormalParams.abnormalReason = reasonId;
        abnormalParams.reasonText = "";
        abnormalParams.picUrl = pickUrl;
        abnormalParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
        OrderFlowManager.create(mActivity).setOperationParams(abnormalParams).perform();
    }

    /**
     * Maps cancel-request error codes to UI. params are the original cancel arguments, passed
     * through so the request can be retried.
     */
    public void onCancelOrderError(int exceptionCode, String msg, final Object... params) {
        if (mActivity == null) {
            return;
        }
        // 9019 shows a one-button dialog whose confirm finishes the host activity.
        if (exceptionCode == 9019) {
            CustomDialog.showCustom(mActivity, "", msg, "", mActivity.getString(R.string.confirm),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.finish();
                        }
                    }, false);
        } else if (exceptionCode == 9015) {
            // 9015 asks the rider again. On confirm, the fifth argument changes from 0 to 1 and
            // the same array is resent: for example (orderId, "3", text, "10", 0) becomes
            // (orderId, "3", text, "10", 1).
            CustomDialog.showCustom(mActivity, mActivity.getString(R.string.dwd_cancel_order), msg, true, mActivity.getString(R.string.dwd_i_think_again), mActivity.getString(R.string.dwd_cancel_order), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.close();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The length check means only the five-argument shape is altered; any other
                    // shape is resent unchanged.
                    if (params != null && params.length == 5) {
                        params[4] = 1;
                    }
                    if (cancelOrderExcutor != null) {
                        cancelOrderExcutor.startSync(params);
                    }
                }
            }, null, false);
        } else {
            // Any other code only shows the message.
            mActivity.toast(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Starts the launcher with refresh=true. It does not finish the current activity.
     */
    private void backToHome() {
        if (mActivity != null) {
            Intent intent = new Intent();
            intent.setClass(mActivity, LauncherActivity_.class);
            intent.putExtra("refresh", true);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Handles the cancelable check. A cancelable order with expendLimit 1 opens the
     * transfer-cancel page; a non-cancelable order goes to the web cancel page.
     */
    private void dealResult(OrderCancleInfo orderCancleInfo) {
        if (mActivity == null) {
            return;
        }
        if (orderCancleInfo.isOrderCancelable) {
            if (orderCancleInfo.expendLimit == 1) {
                // Example: city "10" and order "A1" give
                // order/OrderTransCancelView.js?cityId=10&orderId=A1&terminalTm= with an empty
                // terminalTm.
                FlashWeexManager.getInstance().startActivityFromWeex(mActivity, String.format("order/OrderTransCancelView.js?cityId=%s&orderId=%s&terminalTm=%s",
                        DwdRiderApplication.getInstance().getCityId(), orderItem.id, ""));
            }
        } else {//不可取消

            goToOrderCancel(orderItem);
        }
    }

    /**
     * Entry point for the cancel action. The checks run in a fixed order and the first match wins,
     * so moving a branch changes which rule applies to an order that matches several.
     */
    public void cancleOrder(boolean isFromOrderDetail) {
        if (mActivity == null) {
            return;
        }
        this.isFromOrderDetail = isFromOrderDetail;
        // For orderType 10, status 5 is refused with a toast and status 15 or above goes to the
        // reason picker. Any other status falls through to the general checks.
        if (orderItem.orderType == 10) {
            if (orderItem.status == 5) {
                HxUiComponentSdk.getInstance().toast(mActivity.getString(R.string.dwd_baobei_order_cannot_cancel));
                return;
            }
            if (orderItem.status >= 15) {
                getCancelReasonsExcutor.startSync(orderItem);
                return;
            }
        }
        // Example: platformId 61 at status 15 goes to the reason picker, while at status 10 it
        // falls through to later checks.
        if ((orderItem.platformId == 11 || orderItem.platformId == 61) && orderItem.status != 5 && orderItem.status != 10) {
            getCancelReasonsExcutor.startSync(orderItem);
            return;
        } else if (orderItem.platformId == 260 && orderItem.btnValue <= 20) {
            if (orderItem.btnValue <= 15) { //直接取消
                goToOrderCancel(orderItem);
            } else {
                mActivity.toast(mActivity.getString(R.string.dwd_hema_cancel_tip));
            }
            return;
        } else if (orderItem.orderType == 9 && orderItem.status != 15) {
            mActivity.toast(mActivity.getString(R.string.dwd_hema_cancel_tip));
            return;
        } else if (orderItem.platformId == 72 || orderItem.platformId == 166 || orderItem.platformId == 410 || orderItem.orderType == 9) {
            DistanceItem item = new DistanceItem();
            item.id = orderItem.id;
            item.platformId = orderItem.platformId;
            item.orderType = orderItem.orderType;
            item.groupId = orderItem.groupId;
            item.customerLat = orderItem.customerLat;
            item.customerLng = orderItem.customerLng;
            HemaOrderManager manager = new HemaOrderManager(mActivity);
            // Only the order item, its id and the listener carry data; the other arguments are
            // null, empty or 0.
            manager.rejectGoods(item, null, null, orderItem.id, "", "", new HemaOrderManager.HemaOrderListener() {
                @Override
                public void cancelOrderSuccess() {
                    super.cancelOrderSuccess();
                    backToHome();
                }
            }, 0);
            return;
        }else if((3 == orderItem.orderType && orderItem.status == 15)){
            mActivity.toast(mActivity.getString(R.string.dwd_order_not_cancel_yet), Toast.LENGTH_LONG);
            return;
        }else if (orderItem.orderType == 4 && orderItem.orderScanned == 1 && orderItem.status == 10) {
            mActivity.toast(mActivity.getString(R.string.dwd_order_now_cant_cancel), Toast.LENGTH_LONG);
            return;
        }else if (orderItem.orderType == 4 && orderItem.btnValue == 25) {
            mActivity.toast(mActivity.getString(R.string.dwd_order_now_cant_cancel), Toast.LENGTH_LONG);
            return;
        }else if ((orderItem.orderType == 4 && orderItem.status == 15) || (orderItem.orderType == 1 && orderItem.shopInfo.platformId == 26) || orderItem.shopInfo.platformId == 20) {
            return;
        } else if ((orderItem.platformId == 33 || orderItem.platformId == 6 || orderItem.platformId == 99 ||
                orderItem.platformId == 194 || orderItem.platformId == 92 || orderItem.platformId == 196 || orderItem.platformId == 93)
                && orderItem.status != 5 && orderItem.status != 10) {
            // The listed platforms go to the reason picker unless the status is 5 or 10.
            getCancelReasonsExcutor.startSync(orderItem);
            return;
        }
        // orderType 8 asks the server whether cancellation is allowed before anything is shown.
        if (orderItem.orderType == 8) {
            if (jundgeOrderCancleRpcExcutor != null) {
                jundgeOrderCancleRpcExcutor.start(orderItem.id, orderItem.groupId, orderItem.orderType, orderItem.platformId);
            }
            return;
        }

        // Every order not handled above gets the exception dialog. A new dialog replaces the field
        // each time.
        orderExceptionDialog = new OrderExceptionDialog(mActivity, isFromOrderDetail);
        orderExceptionDialog.setOwnerActivity(mActivity);
        // Status 5 or 10 passes false and status 15 passes true; other statuses skip this call.
        if (orderItem.status == 5 || orderItem.status == 10) {
            orderExceptionDialog.showDifferentDialog(false);
        } else if (orderItem.status == 15) {
            orderExceptionDialog.showDifferentDialog(true);
        }
        orderExceptionDialog.setParams(orderItem.orderType, orderItem.platformId);
        orderExceptionDialog.show();
        // Each callback closes the dialog and leads to one path: transfer, an abnormal report with
        // a fixed type, or cancellation.
        orderExceptionDialog.setOnCancelClickListener(new OrderExceptionDialog.OnOrderExceptionListener() {
            @Override
            public void onTransferOrder() {
                if (mActivity == null || orderExceptionDialog == null) {
                    return;
                }
                orderExceptionDialog.dismiss();
                // Copied into locals because the executor needs effectively final values and must
                // not depend on orderItem staying bound.
                final String orderId = orderItem.id;
                final int platformId = orderItem.platformId;
                // Built on each tap. On success it opens the transfer page; error 9007 shows a
                // one-button alert and other errors a toast.
                MtopRpcExcutor<SuccessResult> transExecutor = new MtopRpcExcutor<SuccessResult>(mActivity, SuccessResult.class) {
                    @Override
                    public CNMtopRequest excute(Object... args) {
                        CNMtopRequest request = new CNMtopRequest();
                        request.setApiName("mtop.dwd.order.query.gateway.jipei.orderTransCancelReason");
                        request.setVersion("1.0");

                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("cityId", cityId);
                        dataMap.put("riderId", riderId);
                        dataMap.put("orderId", orderId);
                        dataMap.put("platformId", String.valueOf(platformId));//平台ID
                        request.dataParams = dataMap;
                        return request;
                    }

                    @Override
                    public void onRpcFinish(SuccessResult successResult, Object... params) {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        // This uses the orderId captured when the request was built.
                        FlashWeexManager.getInstance().startActivityFromWeex(mActivity, String.format("order/TransferOrderView.js?channel=pageRefresh&from=1&orderId=%s", orderId));
                    }

                    @Override
                    public void onRpcException(int errorCode, String errorMsg, String detail, Object... params) {
                        if (mActivity == null || mActivity.isFinishing()) {
                            return;
                        }
                        if (errorCode == 9007) {
                            mActivity.customAlert(mActivity.getString(R.string.dwd_cannot_transfer_order), errorMsg, mActivity.getString(R.string.i_know), v -> {
                                if (mActivity == null || mActivity.isFinishing()) {
                                    return;
                                }
                                mActivity.dismissAlertDialog();
                            }, "", null, true);
                        } else {
                            mActivity.toast(errorMsg);
                        }
                    }
                };
                // Started with no arguments, because everything the request needs is captured.
                transExecutor.start();
            }

            // Each reason callback maps to a fixed abnormal type for dealJudgeDistanceResult: 51
            // here, and 50, 52, 54 and 53 in the ones that follow.
            @Override
            public void onContactCustomerDisabled() {
                if (mActivity != null && orderExceptionDialog != null) {
                    orderExceptionDialog.dismiss();
                    dealJudgeDistanceResult(51);
                }
            }

            @Override
            public void onCustomerRefused() {
                if (mActivity != null && orderExceptionDialog != null) {
                    orderExceptionDialog.dismiss();
                    dealJudgeDistanceResult(50);
                }
            }

            @Override
            public void onGoodsLostOrDestroyed() {
                if (mActivity != null && orderExceptionDialog != null) {
                    orderExceptionDialog.dismiss();
                    dealJudgeDistanceResult(52);
                }
            }

            @Override
            public void onCustomerRefuseOwnReason() {
                if (mActivity != null && orderExceptionDialog != null) {
                    orderExceptionDialog.dismiss();
                    dealJudgeDistanceResult(54);
                }
            }

            @Override
            public void onCustomerRefuseDeliveryReason() {
                if (mActivity != null && orderExceptionDialog != null) {
                    orderExceptionDialog.dismiss();
                    dealJudgeDistanceResult(53);
                }
            }

            // Confirming builds a ReasonItem with id "0" and empty text and hands it to
            // handleAbnormalExcutor; the second button does nothing beyond the alert's own
            // handling.
            @Override
            public void onBaobeiException() {
                orderExceptionDialog.dismiss();
                mActivity.customAlert("商家出餐超时", "请确认当前商家出餐已超时，将对配送流程有影响。",
                        "确认报备", v -> {
                            if (mActivity == null || mActivity.isFinishing()) {
                                return;
                            }
                            mActivity.dismissAlertDialog();
                            ReasonItem resonItem = new ReasonItem();
                            resonItem.reasonId = "0";
                            resonItem.reasonText = "";
                            handleAbnormalExcutor(orderItem, resonItem);
                        },
                        "取消", v -> {
                        }, true);
            }

            @Override
            public void onEleOrDwdUnableContactCostomer() {
                if (mActivity != null && orderExceptionDialog != null) {
                    orderExceptionDialog.dismiss();
                    dealJudgeDistanceResult(51);
                }
            }

            // Rider type 5 and platforms 11 and 61 are refused. orderType 4 and dispatch modes 2
            // and 5 open the web cancel page directly, and every other order asks the server
            // first.
            @Override
            public void onCancelOrder() {
                if (mActivity != null && orderExceptionDialog != null) {
                    // The executor is null after detachFromActivity; in that case the dialog is
                    // not dismissed and nothing happens.
                    if (jundgeOrderCancleRpcExcutor != null) {
                        orderExceptionDialog.dismiss();
                        if (DwdRiderApplication.getInstance().getRiderType() == 5) {
                            mActivity.toast(mActivity.getString(R.string.dwd_knight_cannot_cancel_order), Toast.LENGTH_LONG);
                            return;
                        }
                        if (orderItem.platformId == 11 || orderItem.platformId == 61) {

                            mActivity.toast(mActivity.getString(R.string.dwd_flower_plus_cannot_cancel), Toast.LENGTH_LONG);
                            return;
                        }

                        if (orderItem.orderType == 4) {//经济单不请求直接取消
                            goToOrderCancel(orderItem);
                            return;
                        } else if (orderItem.dispatchMode == 2 || orderItem.dispatchMode == 5) {  //直接取消
                            goToOrderCancel(orderItem);
                            return;
                        }

                        jundgeOrderCancleRpcExcutor.start(orderItem.id, orderItem.groupId, orderItem.orderType, orderItem.platformId);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the dialog is absent or already hidden.
     */
    public void dismissOrderExceptionDialog() {
        if (orderExceptionDialog != null && orderExceptionDialog.isShowing()) {
            orderExceptionDialog.dismiss();
        }
    }

    /**
     * Shows a confirm dialog and, on confirm, sends the cancel request with flag 0. reasonId must
     * be a numeric string because excute parses it. Nothing is shown when the manager is detached
     * or the activity is finishing.
     */
    public void showCancelDialog(String msg, final String reasonId, final String reasonText, final String orderId, final String minutesToWait) {
        if (mActivity != null && !mActivity.isFinishing() && cancelOrderExcutor != null) {
            CustomDialog.showCustom(mActivity, mActivity.getString(R.string.cancel_order_ok), msg, false, mActivity.getString(R.string.dwd_i_think_again), mActivity.getString(R.string.cancel_order_ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (cancelOrderExcutor != null) {
                                cancelOrderExcutor.startSync(orderId, reasonId, reasonText, minutesToWait, 0);
                            }
                        }
                    }, null, true, 1);
        }
    }

    /**
     * Opens the web cancel page. The URL template stored under "orderCancelRespUrl" is filled with
     * id, status, income, integral and groupId, in that order.
     */
    private void goToOrderCancel(OrderItem orderItem) {
        if (orderItem != null && mActivity != null) {
            StringBuffer buffer = new StringBuffer();
            // Empty values become "0", or "" for groupId, so the template always receives five
            // arguments. String.format ignores extra arguments but throws when the template has
            // more placeholders than arguments.
            buffer.append(String.format(UrlShared.getString(mActivity, "orderCancelRespUrl"),
                    TextUtils.isEmpty(orderItem.id) ? "0" : orderItem.id,
                    orderItem.status,
                    TextUtils.isEmpty(orderItem.income) ? "0" : orderItem.income,
                    TextUtils.isEmpty(orderItem.integral) ? "0" : orderItem.integral,
                    TextUtils.isEmpty(orderItem.groupId) ? "" : orderItem.groupId));
            CNLog.d("ORDER_CANCEL_URL" + buffer.toString());
            Intent intent = new Intent(mActivity, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_TYPE", 10038);
            intent.putExtra("WEBVIEW_URL", buffer.toString());
            mActivity.startActivity(intent);
        }
    }

    /**
     * Drops every reference held for the bound screen. The singleton and the registered listener
     * stay, and a later bind rebuilds the executors.
     */
    public void detachFromActivity() {
        mActivity = null;
        orderItem = null;
        orderExceptionDialog = null;
        unableContactCustomerDialog = null;
        jundgeOrderCancleRpcExcutor = null;
        cancelOrderExcutor = null;
        getCancelReasonsExcutor = null;
    }

    /**
     * Shows a confirm alert for an abnormal type and, on confirm, submits that type as
     * abnormalReason. 0 returns at once, and 51 first tries uploadCallRecords and stops if that
     * opened its own dialog.
     */
    void dealJudgeDistanceResult(final int abnormalType) {
        if (abnormalType == 0) {
            return;
        }
        String alertTitle = null;
        String alertContent = null;

        // Example: type 53 on platform 168 takes the second tip, while on platform 5 it takes the
        // first.
        switch (abnormalType) {
            case 50:
                alertTitle = mActivity.getString(R.string.dwd_order_abnormal);
                alertContent = mActivity.getResources().getString(R.string.dwd_order_can_not_distribution);
                break;
            case 51:
                if (uploadCallRecords()) {
                    return;
                }
                alertTitle = mActivity.getString(R.string.dwd_order_abnormal);
                alertContent = mActivity.getResources().getString(R.string.dwd_order_can_not_distribution);
                break;
            case 52:
                alertTitle = mActivity.getString(R.string.dwd_order_abnormal);
                alertContent = mActivity.getResources().getString(R.string.dwd_goods_lost_or_destroyed_tip);
                break;
            case 54:
                alertTitle = mActivity.getString(R.string.dwd_unable_to_deliver);
                // Platforms 168 and 169 get their own wording for types 53 and 54.
                if (orderItem.platformId != 168 && orderItem.platformId != 169) {
                    alertContent = mActivity.getResources().getString(R.string.dwd_customer_refuse_own_reason_tip);
                } else {
                    alertContent = mActivity.getResources().getString(R.string.dwd_eleme_buy_customer_refuse_own_reason_tip);
                }
                break;
            case 53:
                alertTitle = mActivity.getString(R.string.dwd_unable_to_deliver);
                if (orderItem.platformId != 168 && orderItem.platformId != 169) {
                    alertContent = mActivity.getResources().getString(R.string.dwd_customer_refuse_to_accpet_tip);
                } else {
                    alertContent = mActivity.getResources().getString(R.string.dwd_eleme_buy_customer_refuse_to_accept_tip);
                }
                break;
        }
        mActivity.customAlert(alertTitle,
                alertContent,
                mActivity.getResources().getString(R.string.dwd_confirm_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.dismissAlertDialog();
                            // Built at click time, so lat and lng are the rider's position at the
                            // moment of confirming.
                            SetOrderAbnormalParams abnormalParams = new SetOrderAbnormalParams();
                            abnormalParams.operationType = OperationTypeEnum.OPERATION_SET_ORDER_ABNORMAL.getAlias();
                            abnormalParams.from = "from_order_cancel_manager";
                            abnormalParams.orderId = orderItem.id;
                            abnormalParams.lat = DwdRiderApplication.lat;
                            abnormalParams.lng = DwdRiderApplication.lng;
                            abnormalParams.groupId = orderItem.groupId;
                            abnormalParams.abnormalReason = abnormalType;
                            abnormalParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
                            OrderFlowManager.create(mActivity).setOperationParams(abnormalParams).perform();
                        }
                    }
                },
                mActivity.getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.dismissAlertDialog();
                        }
                    }
                }, true);
    }

    /**
     * 联系顾客不可送达上传通话记录
     */
    private boolean uploadCallRecords() {
        // For the listed platforms, type 51 opens the unable-to-contact dialog with reason 51
        // instead of the plain alert and returns true. Other platforms return false.
        if (18 == orderItem.platformId
                || 4 == orderItem.platformId
                || 168 == orderItem.platformId
                || 169 == orderItem.platformId
                || 196 == orderItem.platformId
                || 193 == orderItem.platformId
                || 93 == orderItem.platformId) {
            unableContactCustomerDialog = new UnableContactCustomerDialog(mActivity, orderItem);
            unableContactCustomerDialog.setReasonId(51);
            unableContactCustomerDialog.show();
            return true;
        }
        return false;
    }
}
