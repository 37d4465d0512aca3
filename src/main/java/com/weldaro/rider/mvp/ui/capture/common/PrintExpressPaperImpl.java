/*
 * Handles a scan reply of type 1 by letting the rider print a waybill from a third-party company
 * for the current order. onIntentReady reads the order id, platform, order type and both addresses
 * from intent extras, so it has to run before printing. handleResult shows a dialog with those
 * addresses; confirming sends the print request through OrderOperationApiManager. On success the
 * activity shows the server text, stores a true flag keyed by company id and order id, and
 * finishes; on failure it shows the error and restarts the preview after one second. Cancelling
 * the dialog finishes the activity.
 */
package com.weldaro.rider.mvp.ui.capture.common;

import android.content.Intent;
import android.text.TextUtils;

import com.milavan.sdk.base.utils.ShareStoreHelper;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.dialog.PrintExpressPaperDialog;
import com.weldaro.rider.model.ScannerResult;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.request.order_operation.PrintExpressPaperParams;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import javax.inject.Inject;

public class PrintExpressPaperImpl extends ScannerResultContract {
    @Inject
    BaseActivity activity;
    @Inject
    OrderOperationApiManager orderOperationApiManager;
    /**
     * Order fields copied from intent extras; each stays null if its extra is missing.
     */
    private String orderId;
    private String platformId;
    private String orderType;
    private String receiverAddress;
    private String senderAddress;

    @Inject
    public PrintExpressPaperImpl() {
    }

    @Override
    public void onIntentReady(Intent intent) {
        // A null intent leaves all five fields as they were.
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            platformId = intent.getStringExtra("platform_id");
            orderType = intent.getStringExtra("orderType");
            receiverAddress = intent.getStringExtra("customerAddress");
            senderAddress = intent.getStringExtra("shopAddress");
        }
    }

    @Override
    public void handleResult(ScannerResult result) {
        printExpressPaper(result);
    }

    /**
     * 提供三方公司下来的面单给骑手打印
     */
    private void printExpressPaper(final ScannerResult result) {
        // Returns without showing anything if the reply or activity is null, the activity is
        // finishing, companyId is empty, or the type is not 1; in these cases the preview is not
        // restarted.
        if (result == null || activity == null || activity.isFinishing() || TextUtils.isEmpty(result.companyId) ||
                !(1 == result.type)) {
            return;
        }
        final PrintExpressPaperDialog dialog = new PrintExpressPaperDialog(activity);
        //设置收发件人地址
        dialog.setAddress(senderAddress, receiverAddress);
        dialog.setClickListener(new PrintExpressPaperDialog.ClickListener() {
            @Override
            public void onPositiveButtonClick() {
                dialog.dismiss();
                // The dialog is dismissed first, then the print request is sent with the reply's
                // companyId and params.
                printExpressPaper(result.companyId, result.params);
            }

            @Override
            public void onNegativeButtonClick() {
                dialog.dismiss();
                // Cancelling leaves the scan screen altogether rather than scanning again.
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * 提供三方公司下来的面单给骑手打印
     *
     * @param companyId 三方公司id
     * @param params    小票参数
     */
    public void printExpressPaper(final String companyId, final String params) {
        try {
            final PrintExpressPaperParams param = new PrintExpressPaperParams();
            param.orderId = orderId;
            // Integer.valueOf throws NumberFormatException on a null or non-numeric value, e.g. a
            // missing platform_id extra, so control goes to the catch block below and no request
            // is sent.
            param.platformId = Integer.valueOf(platformId);
            param.orderType = Integer.valueOf(orderType);
            param.companyId = companyId;
            param.params = params;
            orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_PRINT_EXPRESS_PAPER, param, new
                    ApiListener<SuccessResult>() {
                        @Override
                        public void onRpcFinish(SuccessResult result, Object... objects) {
                            activity.toast(result.successText);
                            // Example: companyId "7" and orderId "123" store true under "7_123"; a
                            // null orderId would give "7_null".
                            ShareStoreHelper.putBoolean(activity, param.companyId + "_" + param.orderId, true);
                            activity.finish();
                        }

                        @Override
                        public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                            // Leaves the activity open and restarts the preview after 1000 ms; the
                            // cast requires a HemaCaptureActivity.
                            activity.toast(errorMsg);
                            ((HemaCaptureActivity)activity).restartPreviewAfterDelay(1000L);
                        }
                    });
        } catch (Exception e) {
            // Also catches any exception thrown while starting the request, not only while parsing
            // numbers.
            activity.toast("订单信息异常，无法打印面单");
            ((HemaCaptureActivity)activity).restartPreviewAfterDelay(1000L);
        }
    }

}
