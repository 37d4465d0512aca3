/*
 * Handles a pickup scan result. It posts an OrderListEvent carrying the result with
 * JUMP_RECEIVE_AND_REFRESH, then shows a two-button dialog: one button closes the activity, the
 * other restarts the camera preview. Unlike ReceiveOrderImpl it does not check the result's params
 * first.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import android.content.Intent;

import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.model.ScannerResult;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ReceiveYouxianOrderImpl extends ScannerResultContract {
    @Inject
    BaseActivity activity;

    @Inject
    public ReceiveYouxianOrderImpl() {
    }

    /**
     * The intent from setIntentData is ignored.
     */
    @Override
    public void onIntentReady(Intent intent) {

    }

    @Override
    public void handleResult(ScannerResult result) {
        OrderListEvent event = new OrderListEvent(result, EventEnum.JUMP_RECEIVE_AND_REFRESH);
        EventBus.getDefault().post(event);

        // The second button casts the activity to HemaCaptureActivity, so in any other host
        // activity that button throws ClassCastException; it restarts the preview after 1000 ms.
        CustomDialog.showCustom(activity,"取货成功","你已成功取货，请及时配送",
                "查看订单","继续扫码",(view) ->{
                    activity.finish();
                },(view) ->{
                    ((HemaCaptureActivity) activity).restartPreviewAfterDelay(1000L);
                });
    }
}
