/*
 * Presenter behind the pass-back fragment that sends a waybill number and express company for an
 * order. onIntentReady stores the order ids, an optional prefilled number and company, and a
 * jump-from code, and it subscribes to a channel on which the company picker posts its choice.
 * onAttach then prefills the view, and onDetach drops the subscription. submit builds the request
 * from the stored ids plus the chosen values. On success it shows the server text, routes by
 * jump-from and finishes the host activity.
 */
package com.weldaro.rider.mvp.ui.capture.operation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.model.SelectExpressCallback;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.model.request.order_operation.PassWaybillNumberParams;
import com.weldaro.rider.mvp.data.network.OrderOperationApiManager;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;
import com.taobao.weex.bridge.JSCallback;

import javax.inject.Inject;

public class PassBackWaybillPresenterImpl extends PassBackWaybillContract.Presenter {
    private static final String TAG = "WaybillPresenterImpl";

    /**
     * Channel name shared with the company picker; every listener on it is removed in onDetach.
     */
    private static final String CHANNEL = "selectExpressCompanyChannel";

    @Inject
    OrderOperationApiManager orderOperationApiManager;
    @Inject
    BaseActivity activity;

    private String orderId;
    private String platformId;
    private String orderType;
    private String companyId;
    private String companyName;
    private String waybillNo;
    /**
     * Read from the intent with a default of 0. The values 1 and 2 select the post-success routing
     * in submit; any other value just finishes.
     */
    private int jumpFrom;

    @Inject
    public PassBackWaybillPresenterImpl() {
    }

    @Override
    void submit(final String waybillNumber, String company, String companyId) {
        try {
            PassWaybillNumberParams params = new PassWaybillNumberParams();
            params.orderId = orderId;
            // Both ids are stored as strings and parsed here. For example, "12" becomes 12, while
            // null or "12a" throws NumberFormatException and lands in the catch below.
            params.platformId = Integer.valueOf(platformId);
            params.orderType = Integer.valueOf(orderType);
            params.waybillNo = waybillNumber;
            params.company = company;
            params.companyId = companyId;
            orderOperationApiManager.execute(OrderOperationApiManager.EXECUTOR_PASS_WAYBILL_NUMBER, params, new ApiListener<SuccessResult>() {
                @Override
                public void onRpcFinish(SuccessResult successResult, Object... args) {
                    getView().toastImage(successResult.successText);
                    // Code 1 opens the launcher activity with a refresh flag, and code 2 reports
                    // RESULT_OK to the caller. In every case the host activity then finishes.
                    if (jumpFrom == 1) {
                        Intent intent = new Intent();
                        intent.setClass(activity,
                                LauncherActivity_.class);
                        intent.putExtra("refresh", true);
                        activity.startActivity(intent);
                    } else if (jumpFrom == 2) {
                        activity.setResult(Activity.RESULT_OK);
                    }
                    activity.finish();
                }

                @Override
                public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                    // Only the detail text is shown; the error code is not used.
                    getView().toast(detail);
                }
            });
        } catch (Exception e) {
            // non-numeric ids: the request is not sent
            Log.e(TAG, "submit: invalid order data", e);
            getView().toast("订单信息异常，无法回传运单号");
        }

    }

    @Override
    public void addItem(WaybillModel listItemModel) {
    }

    @Override
    public void onIntentReady(Intent intent) {
        super.onIntentReady(intent);
        orderId = intent.getStringExtra("orderId");
        platformId = intent.getStringExtra("platform_id");
        orderType = intent.getStringExtra("orderType");
        // Missing extras leave the string fields null and jumpFrom at 0.
        jumpFrom = intent.getIntExtra("jump_from", 0);
        waybillNo = intent.getStringExtra("waybill_no");
        companyId = intent.getStringExtra("company_id");
        companyName = intent.getStringExtra("company_name");
        // Registered on each intent under the activity's Weex event id. The callback parses the
        // posted JSON string into SelectExpressCallback and, when it carries data, passes the
        // company name and id to the view, which itself ignores empty values.
        NativeNotifyModule.getInstance().registerMessage(CHANNEL, activity.getWeexEventId(), new JSCallback() {
            @Override
            public void invokeAndKeepAlive(Object o) {
                Log.d(TAG, "invokeAndKeepAlive: " + o);
                // Non-string payloads, and payloads that parse to nothing, are ignored.
                if (o != null && o instanceof String) {
                    SelectExpressCallback callback = JsonUtils.parseObject((String) o, SelectExpressCallback.class);
                    if (callback != null && callback.data != null) {
                        ((PassBackWaybillFragment) getView()).setExpressCompany(callback.data.companyName, callback.data.companyId);
                    }
                }
            }

            @Override
            public void invoke(Object o) {

            }
        });
    }

    /**
     * Scanning is stopped before the code is shown, and the view ignores empty codes.
     */
    @Override
    public void scanSuccess(String code) {
        ((PassBackWaybillFragment) getView()).stopScanner();
        getView().setWaybillNo(code);
    }

    @Override
    public void onAttach(ExpressWaybillContract.View view) {
        super.onAttach(view);
        // A prefilled number is shown as if it had been scanned. The prefilled company is then
        // passed on, and the view drops it if either part is empty.
        if (!TextUtils.isEmpty(waybillNo)) {
            scanSuccess(waybillNo);
        }
        ((PassBackWaybillFragment) getView()).setExpressCompany(companyName, companyId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters all listeners on the channel, not only the one added in onIntentReady.
        NativeNotifyModule.getInstance().unregisterMessageAll(CHANNEL);
    }
}
