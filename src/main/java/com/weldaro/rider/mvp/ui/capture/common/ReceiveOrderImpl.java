/*
 * Turns a scanned receive-order result into a confirmed order receipt in two separate steps.
 * handleResult posts the raw result on the EventBus with SHOW_RECEIVE_ORDER_DIALOG and closes the
 * scanning activity. showReceiveOrderDialog, called separately with such a result, parses its JSON
 * params and shows either a limit alert or a confirmation dialog. Confirming sends the order id
 * and code through OrderOperationApiManager; when the call finishes without an exception, an
 * OrderListEvent is posted so the order list refreshes. The injected activity supplies every
 * dialog, toast, string and progress-dialog call.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.ReceiveOrderDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.LauncherEvent;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.ReceiveOrderByScannerResult;
import com.weldaro.rider.model.ScannerResult;
import com.weldaro.rider.model.SimpleOrderModel;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ReceiveOrderImpl extends ScannerResultContract {

    /**
     * Host activity used for dialogs, toasts, strings and finish(); Dagger sets it after
     * construction, so it is null until injection runs.
     */
    @Inject
    BaseActivity activity;

    @Inject
    OrderOperationApiManager orderOperationApiManager;

    /**
     * Intentionally empty; both fields are filled afterwards by ReceiveOrderImpl_MembersInjector,
     * so nothing here may use them.
     */
    @Inject
    public ReceiveOrderImpl() {
    }

    /**
     * The intent passed through setIntentData is ignored by this handler.
     */
    @Override
    public void onIntentReady(Intent intent) {

    }

    @Override
    public void handleResult(ScannerResult result) {
        // A null or empty params string posts nothing and leaves the scanner activity open.
        if(TextUtils.isEmpty(result.params)){
            return;
        }
        LauncherEvent event = new LauncherEvent(result, EventEnum.SHOW_RECEIVE_ORDER_DIALOG);
        EventBus.getDefault().post(event);
        // Closes the scanning activity once the event is posted; the dialog itself is not shown
        // from here.
        activity.finish();
    }

    /**
     * Expects params to be a JSON object with countRemaining, orderId and optionally code.
     */
    public void showReceiveOrderDialog(ScannerResult result) {
        final JSONObject jsonParams = JsonUtils.parseObject(result.params);
        final Integer countRemainingLimited = jsonParams.getInteger("countRemaining");
        final String orderId = jsonParams.getString("orderId");
        final String code = jsonParams.getString("code");
        // A missing countRemaining or a blank orderId aborts silently; code may be null and is
        // sent on unchanged.
        if (null == countRemainingLimited || TextUtils.isEmpty(orderId)) {
            return;
        }

        // Example: countRemaining 0 or -1 shows the limit alert; countRemaining 3 opens the dialog
        // with count_remaining 3.
        if (countRemainingLimited <= 0) {
            activity.customAlert(activity.getString(R.string.dwd_grab_order_failed)
                    , activity.getString(R.string.dwd_receive_order_count_limited_tip)
                    , activity.getString(R.string.i_know)
                    , view -> activity.dismissAlertDialog()
                    , ""
                    , null
                    , true
            );
        } else {
            // Hands orderId and count_remaining to the dialog through its setIntentData.
            Intent intent = new Intent();
            intent.putExtra("orderId", orderId);
            intent.putExtra("count_remaining", countRemainingLimited);

            final ReceiveOrderDialog receiveOrderDialog = new ReceiveOrderDialog(activity);
            receiveOrderDialog.setIntentData(intent);
            receiveOrderDialog.setOwnerActivity(activity);
            receiveOrderDialog.setClickListener(new ReceiveOrderDialog.ClickListener() {
                @Override
                public void onCancelClick() {
                    receiveOrderDialog.dismiss();
                }

                @Override
                public void onReceiveOrderClick() {
                    // The confirmation dialog closes before the request is sent, so a failure is
                    // reported through the activity rather than the dialog.
                    receiveOrderDialog.dismiss();
                    SimpleOrderModel simpleOrderModel = new SimpleOrderModel();
                    simpleOrderModel.orderId = orderId;
                    simpleOrderModel.code = code;
                    orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_RECEIVE_ORDER_BY_SCANNER, simpleOrderModel
                            , new ApiListener<ReceiveOrderByScannerResult>() {
                                @Override
                                public void onRpcFinish(ReceiveOrderByScannerResult data, Object... args) {
                                    // Each callback begins by dismissing the activity's progress
                                    // dialog.
                                    activity.dismissProgressDialog();
                                    // successText and logMessage are checked independently; either
                                    // may be shown or logged without the other.
                                    if (data != null && !TextUtils.isEmpty(data.successText)) {
                                        activity.toast(data.successText);
                                    }

                                    if(data != null && !TextUtils.isEmpty(data.logMessage)){
                                        // Removes every backslash before logging, so a\"b becomes
                                        // a"b.
                                        String account = data.logMessage.replace("\\","");
                                        LogAgent.logEvent(activity,"transfer_order_log",account);
                                    }
                                    // Posted on every normal finish, including when data is null.
                                    EventBus.getDefault().post(new OrderListEvent(null, EventEnum.JUMP_RECEIVE_AND_REFRESH));
                                }

                                @Override
                                public void onRpcException(int code, String message, String data, Object... args) {
                                    activity.dismissProgressDialog();
                                    // For code 9007 the message is treated as "title|body": "A|B"
                                    // gives an alert titled A with body B, while "A" or "A|B|C"
                                    // (one or three parts) shows nothing.
                                    if (code == 9007) {
                                        if (message.contains("|")) {
                                            String[] texts = message.split("\\|");
                                            if (texts.length == 2) {
                                                activity.customAlert(texts[0]
                                                        , texts[1]
                                                        , activity.getString(R.string.i_know)
                                                        , view -> activity.dismissProgressDialog()
                                                        , ""
                                                        , null
                                                        , true
                                                );
                                            }
                                        }
                                    } else {
                                        // Any other error code shows the raw message as a toast.
                                        activity.toast(message);
                                    }

                                }
                            }
                            , true
                            , "正在接收");
                }
            });
            // Reached only when countRemaining is above zero.
            receiveOrderDialog.show();
        }
    }
}
