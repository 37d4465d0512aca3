/*
 * Handles the arrive-at-shop RPC for OrderDetailsActivity. Error code 9003 passes the request
 * parameters to BeyondDistanceManager to choose a reason, and any other error is shown as a toast.
 * On success it logs the successful ids and refreshes the order details, and it can also show a
 * tip dialog and a one-time photo reminder.
 */
package com.weldaro.rider.activity.order;

import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.rider.R;
import com.weldaro.rider.dialog.SuperRiderTipDialog;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.model.ArriveShopResult;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.orderflow.BeyondDistanceManager;

class ArriveShopListener implements ApiListener<ArriveShopResult> {

    final OrderDetailsActivity activity;

    public void onRpcException(int code, String message, String method, Object... data) {
        if(code == 9003) {
            // The first extra argument is the OrderOperationParams of the failed request; it is
            // tagged with the failing method name before the reason chooser gets it.
            if(data != null && data[0] != null) {
                OrderOperationParams param = (OrderOperationParams)data[0];
                param.orderPhase = method;
                BeyondDistanceManager.chooseReasonByModule(activity, param);
            }
        } else {
            activity.toast(message, Toast.LENGTH_SHORT);
        }
    }

    public void onRpcFinish(ArriveShopResult result, Object... args) {
        // This work touches views and dialogs, so it is posted to the UI thread whatever thread
        // delivered the result.
        activity.runOnUiThread(() -> {
            LogAgent.UC_FLASH_C06(result.successIds);
            LogAgent.wifiScanLog(result.successIds, 1);
            activity.refreshOrderDetails(true);
            if(result != null && result.serialInfo != null && !TextUtils.isEmpty(result.serialInfo.serialId) && !TextUtils.isEmpty(result.serialInfo.platformText)) {
                new SuperRiderTipDialog(activity, result.serialInfo).show();
            }
            // Shown only when takePhotoDialogEnable is 1, both title and message are non-empty,
            // and the flag that ArriveShopAlertClickListener sets is still false.
            if(result.takePhotoDialogEnable == 1) if(!TextUtils.isEmpty(result.title) && !TextUtils.isEmpty(result.message) && !ShareStoreHelper.getBoolean(activity, "is_fengniao_take_photo_already")) activity.alert(result.title, result.message, activity.getString(R.string.i_know), new ArriveShopAlertClickListener(this), "", null, Boolean.valueOf(false));
        });
    }

    ArriveShopListener(OrderDetailsActivity orderDetailsActivity) {
        activity = orderDetailsActivity;
    }
}
