/*
 * Drives the express-waybill scan screen: it reads platform, transporter, shop and employee
 * context from the intent, listens on two Weex notify channels, and turns each scanned code into
 * an express order request sent through expressBffApiManager. A success adds a WaybillModel to the
 * waybill presenter and may start one background service per returned GrabRequest. Error codes
 * route to dialogs, and two of them loop back into scanSuccess: company reselection returns
 * through CHANNEL, and an over-distance reason returns through CHANNEL_OVER_DISTANCE. Both loops
 * resend the retained barCode, so barCode, oldPlatformId, extraParams and the distance fields are
 * state shared across calls. onIntentReady registers the listeners and onDetach removes them.
 */
package com.weldaro.rider.mvp.ui.capture.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_weex.notify.NativeNotifyModule;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.personal.SopNotifyDialog;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.ChooseCompanyCallback;
import com.weldaro.rider.model.DistanceReasonCallback;
import com.weldaro.rider.model.EnterExpressOrderResult;
import com.weldaro.rider.model.EnterOrderRequestParams;
import com.weldaro.rider.model.GrabRequest;
import com.weldaro.rider.model.PlatformInfo;
import com.weldaro.rider.model.SopLogModal;
import com.weldaro.rider.model.SopNotify;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureContract;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.orderflow.repository.OrderOperationParamsKeeper;
import com.weldaro.rider.service.AsyncRequestIntentService;
import com.weldaro.rider.service.ServiceManager;
import com.weldaro.rider.weex.FlashWeexManager;
import com.taobao.weex.bridge.JSCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import javax.inject.Inject;

/**
 * Every dialog and the Weex registrations cast the injected context to BaseActivity, so the
 * activity context supplied here must be a BaseActivity.
 */
public class ExpressCapturePresenterImpl extends ExpressCaptureContract.Presenter {
    private static final String TAG = "Presenter";
    @Inject
    ExpressApiManager expressApiManager;
    /**
     * Used for dialogs, string resources, service intents and the Weex event id; it is cast to
     * BaseActivity wherever an activity is needed.
     */
    @Inject
    @ActivityContext
    Context context;
    /**
     * Carries both network calls made here: the SOP notice lookup and the express order entry.
     */
    @Inject
    ExpressBffApiManager expressBffApiManager;

    /**
     * Current express platform; replaced by the reselection callback, sent as platformId, and
     * parsed to an Integer for the over-distance parameters.
     */
    private String platformId;
    private String platformName;
    private String transporterType;
    private String transporterId;
    /**
     * Platform that was active before the last reselection, sent as platformId1; clearData resets
     * it to "".
     */
    private String oldPlatformId;
    private String shopId;
    /**
     * Last scanned code, kept so the reselection and distance callbacks can resend it; it starts
     * as "" so a resend before any scan stops at the empty check.
     */
    private String barCode = "";
    /**
     * Set from the reselection callback and cleared by clearData after most request outcomes.
     */
    private String extraParams = "";
    private String employeeNumber;
    /**
     * 0 means no over-distance reason; a non-zero value is set only for a single resend and then
     * reset by the distance listener.
     */
    private int distanceReason = 0;
    private String distanceReasonId;
    /**
     * Weex channel on which the company reselection page reports the chosen platform.
     */
    private static final String CHANNEL = "reselectExpressChannel";
    /**
     * Public so that the name handed to BeyondDistanceManager matches the listener registered in
     * onIntentReady.
     */
    public static final String CHANNEL_OVER_DISTANCE = "getDistanceReasonChannel";

    /**
     * The constructor does nothing; the fields are filled afterwards by member injection in the
     * factory.
     */
    @Inject
    public ExpressCapturePresenterImpl(){

    }

    @Override
    public void onIntentReady(Intent intent) {
        // Any exception in this block is caught and dropped, which also skips the remaining
        // registrations and the SOP dialog.
        try {
            // A null intent leaves the fields unchanged, for example the values restored from a
            // saved Bundle.
            if (intent != null) {
                platformId = intent.getStringExtra("platform_id");
                platformName = intent.getStringExtra("platform_name");
                transporterType = intent.getStringExtra("transporter_type");
                transporterId = intent.getStringExtra("transporter_id");
                shopId = intent.getStringExtra("SHOP_ID");
                employeeNumber = intent.getStringExtra("employee_number");
            }


            // Listeners are keyed by the activity's Weex event id; only invokeAndKeepAlive acts,
            // and invoke is empty.
            NativeNotifyModule.getInstance().registerMessage(CHANNEL, ((BaseActivity) context).getWeexEventId(), new JSCallback() {
                @Override
                public void invokeAndKeepAlive(Object data) {
                    Log.d(TAG, "invokeAndKeepAlive: " + data);
                    // Only String payloads are handled; they are parsed as JSON into
                    // ChooseCompanyCallback.
                    if (data != null && data instanceof String) {
                        ChooseCompanyCallback callback = JsonUtils.parseObject((String) data, ChooseCompanyCallback.class);
                        // A payload without a recordType is ignored, and no state changes.
                        if (callback != null && callback.data != null && !TextUtils.isEmpty(callback.data.recordType)) {
                            // The previous platform is saved before it is overwritten, so the next
                            // request carries both the old id and the new one.
                            oldPlatformId = platformId;

                            if(callback.data != null) {
                                platformId = callback.data.platformId;
                                platformName = callback.data.name;
                                extraParams = callback.data.extraParams;
                            }

                            // The view label changes before the request is resent.
                            getView().setPlatformName(platformName);
                            // recordType "1" resends through this presenter with the stored
                            // barCode, and "2" hands the callback to the waybill presenter; any
                            // other value updates only the platform fields and the label.
                            if (TextUtils.equals(callback.data.recordType, "1")) {
                                enterOrderAfterChooseCompany(callback);
                            } else if (TextUtils.equals(callback.data.recordType, "2")) {
                                getView().getWaybillPresenter().enterOrderAfterChooseCompany(callback);
                            }
                        }
                    }
                }

                @Override
                public void invoke(Object data) {

                }
            });
            // Receives the over-distance reason chosen on the page opened for error 10074.
            NativeNotifyModule.getInstance().registerMessage(CHANNEL_OVER_DISTANCE, ((BaseActivity) context).getWeexEventId(), new JSCallback() {

                @Override
                public void invokeAndKeepAlive(Object o) {
                    if (o != null && o instanceof String) {
                        DistanceReasonCallback reasonCallback = JsonUtils.parseObject((String) o, DistanceReasonCallback.class);
                        if (reasonCallback != null && reasonCallback.data != null) {
                            int distanceReason = reasonCallback.data.distanceReason;
                            // A reason of 0 causes no resend, but the fields are still reset
                            // below.
                            if (distanceReason != 0) {
                                // The resend needs the OrderOperationParams kept in
                                // OrderOperationParamsKeeper; if that is null, nothing is resent.
                                OrderOperationParams params = OrderOperationParamsKeeper.get();
                                if (params != null) {
                                    // The qualified this is needed because the local
                                    // distanceReason hides the field.
                                    ExpressCapturePresenterImpl.this.distanceReason = distanceReason;
                                    distanceReasonId = reasonCallback.data.distanceReasonId;
                                    // 根据扫码类型，重新发起相应的请求
                                    params.distanceReason = distanceReason;
                                    // The shared params also receive the reason, for the
                                    // recordType 2 path.
                                    params.distanceReasonId = distanceReasonId;
                                    // For recordType 1, scanSuccess copies distanceReason and
                                    // distanceReasonId into the request synchronously, before the
                                    // reset below runs.
                                    if (params.recordType == 1) {
                                        // 快递
                                        scanSuccess(barCode);
                                    } else if (params.recordType == 2) {
                                        // For recordType 2, the waybill presenter resends using
                                        // the updated shared params.
                                        getView().getWaybillPresenter().enterOrderAfterDistanceCallback(params);
                                    }
                                }
                            }
                        }
                    }
                    // The local variable is out of scope here, so these lines reset the fields and
                    // the reason applies to one request only. Example: reason 3 is chosen, the
                    // resend carries overDistanceCode 3, the fields return to 0 and "", and the
                    // next scan sends 0.
                    distanceReason = 0;
                    distanceReasonId = "";
                }

                @Override
                public void invoke(Object o) {

                }
            });
            // Runs after both listeners are registered and uses the platformId read from the
            // intent.
            showSopDialog();
        } catch (Exception e) {

        }
    }

    @Override
    public void showSopDialog() {
        // Without a platform there is nothing to look up, so no request is sent.
        if (TextUtils.isEmpty(platformId)) {
            return;
        }
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_GET_SOP_NOTIFY, platformId, new ApiListener<SopNotify>() {

            @Override
            public void onRpcFinish(SopNotify sopNotify, Object... objects) {
                if (sopNotify != null && !TextUtils.isEmpty(sopNotify.imgUrl)) {
                    // The notice is tagged with the current platform before it is shown and
                    // logged.
                    sopNotify.channelId = platformId;
                    SopNotifyDialog sopNotifyDialog = new SopNotifyDialog((BaseActivity) context, sopNotify);
                    sopNotifyDialog.show();
                    //统计SOP信息
                    SopLogModal sopLogModal = new SopLogModal();
                    sopLogModal.ruleId = sopNotify.remindRuleId;
                    sopLogModal.channelId = platformId;
                    LogAgent.logSopNotify(context, 1, sopLogModal);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {

            }
        }, false, true);
    }

    @Override
    public void enterOrderAfterChooseCompany(ChooseCompanyCallback callback) {
        getView().getWaybillPresenter().setPlatform(platformId, platformName);
        scanSuccess(barCode);
        getView().startScan();
    }

    @Override
    public void onAttach(ExpressCaptureContract.View view) {
        super.onAttach(view);
        getView().setPlatformName(platformName);
        getView().setEmployeeNumber(employeeNumber);
    }

    @Override
    public void scanSuccess(String barCode) {
        // Stored before validation, so an empty scan also overwrites the retained code.
        this.barCode = barCode;
        Log.d(TAG, "scanSuccess: express");
        if (TextUtils.isEmpty(barCode)) {
            getView().toast("面单号不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // When the rider status equals "99", a dialog whose button calls back() is shown and no
        // request is sent.
        if (TextUtils.equals(DwdRiderApplication.getInstance().getRiderStatus(), "99")) {
            CustomDialog.showCustom((BaseActivity) context,
                    context.getString(R.string.dwd_account_forbidden2),
                    context.getString(R.string.dwd_account_forbidden_tip),
                    "",
                    context.getString(R.string.i_know),
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getView().back();
                        }
                    }, false);
            return;
        }
        // recordType 1 marks the express path. platformId1 carries the platform from before
        // reselection, and overDistanceCode and distanceReasonId stay at their defaults unless the
        // distance listener set them.
        EnterOrderRequestParams enterOrderRequestParams = new EnterOrderRequestParams();
        enterOrderRequestParams.expressCode = barCode;
        enterOrderRequestParams.recordType = 1;
        enterOrderRequestParams.transporterId = transporterId;
        enterOrderRequestParams.platformId = platformId;
        enterOrderRequestParams.transporterType = transporterType;
        enterOrderRequestParams.platformId1 = oldPlatformId;
        enterOrderRequestParams.extraParams = extraParams;
        enterOrderRequestParams.shopId = shopId;
        enterOrderRequestParams.overDistanceCode = distanceReason;
        enterOrderRequestParams.distanceReasonId = distanceReasonId;
        enterOrderRequestParams.points = DwdRiderApplication.getInstance().getNoJumpPoints();
        // Every branch of both callbacks hides this progress indicator.
        getView().showProgress("正在处理");
        executeEnterOrderRequest(enterOrderRequestParams);
    }

    /**
     * Called from scanSuccess and again from the 20011 confirm button. The request object comes
     * back as objects[0] in both callbacks, and it is the source of the waybill number and the
     * params for the 20002 and 10074 branches.
     */
    private void executeEnterOrderRequest(EnterOrderRequestParams enterOrderRequestParams) {
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_EXPRESS_ORDER,
                enterOrderRequestParams,
                new ApiListener<EnterExpressOrderResult>() {
                    @Override
                    public void onRpcFinish(final EnterExpressOrderResult enterExpressOrderResult, Object... objects) {
                        // A null result resumes scanning without calling clearData, so reselection
                        // state is kept.
                        if (enterExpressOrderResult == null) {
                            getView().hideProgress();
                            getView().startScan();
                            return;
                        }
                        getView().toast(enterExpressOrderResult.successText, Toast.LENGTH_SHORT);
                        getView().hideProgress();
                        getView().startScan();
                        // The list item is built only when the request object is echoed back; its
                        // waybill number is the scanned code, and the ids and dispatch time come
                        // from the result.
                        if (objects != null && objects.length > 0 && objects[0] instanceof EnterOrderRequestParams) {
                            EnterOrderRequestParams enterOrderRequestParams = (EnterOrderRequestParams) objects[0];
                            WaybillModel waybillModel = new WaybillModel();
                            waybillModel.waybillNo = enterOrderRequestParams.expressCode;
                            waybillModel.companyId = enterExpressOrderResult.companyId;
                            waybillModel.dispatchTime = enterExpressOrderResult.dispatchTime;
                            waybillModel.orderId = enterExpressOrderResult.orderId;
                            getView().getWaybillPresenter().addItem(waybillModel);
                        }
                        // Background work starts only when needCapture is 1, orderId is non-empty
                        // and requests is non-empty; one service intent is started per
                        // GrabRequest, each tagged with the orderId.
                        if (enterExpressOrderResult.needCapture == 1 && !TextUtils.isEmpty(enterExpressOrderResult.orderId) && enterExpressOrderResult.requests != null && enterExpressOrderResult.requests.size() > 0) {
                            for (GrabRequest request : enterExpressOrderResult.requests) {
                                Intent intent = new Intent(context, AsyncRequestIntentService.class);
                                intent.putExtra("request_json", request);
                                intent.putExtra("orderId", enterExpressOrderResult.orderId);
                                ServiceManager.startService(intent);
                            }
                        }
                        //订单进入成功清除数据
                        clearData();
                    }

                    @Override
                    public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                        getView().hideProgress();
                        if (errorCode == 20002) {
                            // The error detail becomes the extra parameters for the reselection
                            // page; without it, no dialog appears.
                            showChooseCompanyDialog((EnterOrderRequestParams) objects[0], errorMsg, detail);
                            return;
                        }

                        if (errorCode == 20001) {
                            showUnRecognizeDialog(errorMsg);
                            //显示面单号信息不识别后清除数据
                            clearData();
                            return;
                        }

                        if (errorCode == 20004) {
                            showUnRegistYtDialog(errorMsg);
                            //显示未注册我方单号后清除数据
                            clearData();
                            return;
                        }

                        if (errorCode == 20005) {
                            showForbiddenDialog(errorMsg);
                            //账号封后清除数据
                            clearData();
                            return;
                        }
                        if (errorCode == 10074) {
                            // The over-distance page receives these params, and its answer returns
                            // through CHANNEL_OVER_DISTANCE to the listener that resends the scan.
                            EnterOrderRequestParams params = (EnterOrderRequestParams) objects[0];
                            OrderOperationParams orderOperationParams = new OrderOperationParams();
                            orderOperationParams.recordType = 1;
                            orderOperationParams.shopId = shopId;  // 商铺id
                            orderOperationParams.orderType = 7;
                            orderOperationParams.lat = DwdRiderApplication.lat;// 纬度
                            orderOperationParams.lng = DwdRiderApplication.lng;// 经度
                            orderOperationParams.orderFlowGroupType = 1;
                            orderOperationParams.isExpress = 1;
                            orderOperationParams.points = params.points;
                            // A non-numeric platformId is only logged, so the field keeps its
                            // default and the flow goes on.
                            try {
                                orderOperationParams.platformId = Integer.valueOf(platformId);
                            } catch (NumberFormatException e) {
                                Log.d(TAG, "platformId is not numeric: " + platformId);
                            }
                            BeyondDistanceManager.chooseReasonByChannel((BaseActivity) context, CHANNEL_OVER_DISTANCE, orderOperationParams);

                            return;
                        }
                        if (errorCode == 20008) {
                            // An empty detail ends here with no dialog and no restart of scanning.
                            if (TextUtils.isEmpty(detail)) {
                                return;
                            }
                            // detail is expected to be JSON holding the dialog title, content and
                            // button text.
                            JSONObject extraMap = JsonUtils.parseObject(detail);
                            String dialogTitle = extraMap.getString("dialogTitle");
                            String dialogContent = extraMap.getString("dialogContent");
                            String confirmButton = extraMap.getString("confirmButton");
                            ((BaseActivity) context).customAlert(dialogTitle, dialogContent, confirmButton, v -> {
                                ((BaseActivity) context).dismissProgressDialog();
                                // Confirming dismisses the activity's progress dialog and restarts
                                // scanning.
                                getView().startScan();
                            }, "", null, Boolean.valueOf(true));
                            return;
                        }
                        if (errorCode == 20011) {
                            // Shows detail as the message; confirming resends the same request.
                            CustomDialog.showCustom((BaseActivity) context,
                                    detail,
                                    context.getString(R.string.dwd_confirm_cancel),
                                    context.getString(R.string.dwd_confirm),
                                    null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The flag is set on the captured request object
                                            // itself, so it stays set on that object for the
                                            // resend.
                                            enterOrderRequestParams.ignoreWaybillStatus = 1;
                                            executeEnterOrderRequest(enterOrderRequestParams);
                                        }
                                    }, false);
                            return;
                        }
                        // Any other code ends with a toast, a restart of scanning and an audio
                        // cue.
                        getView().toast(errorMsg, Toast.LENGTH_SHORT);
                        getView().startScan();
                        NotifyManager.getInstance().startAudio(context, 13, 0);
                        //除进单成功外，清除数据
                        clearData();
                    }
                }, true, true);
    }

    /**
     * 清除数据
     */
    private void clearData() {
        // Only the reselection state is reset; platformId, barCode and the distance fields are
        // left as they are.
        oldPlatformId = "";
        extraParams = "";
    }

    /**
     * The message passes through runOnMainThread and the dialog is built in the subscriber; its
     * button restarts scanning.
     */
    private void showForbiddenDialog(final String msg) {
        runOnMainThread(msg).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                CustomDialog.showCustom((BaseActivity) context,
                        context.getString(R.string.dwd_account_forbidden),
                        msg, "",
                        context.getString(R.string.i_know),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().startScan();
                            }
                        });
            }
        });
    }

    /**
     * Same pattern as the forbidden dialog, using a different title string.
     */
    private void showUnRegistYtDialog(final String msg) {
        runOnMainThread(msg).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                CustomDialog.showCustom((BaseActivity) context,
                        context.getString(R.string.dwd_regist_yt_account),
                        msg, "",
                        context.getString(R.string.i_know),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().startScan();
                            }
                        });
            }
        });
    }

    /**
     * Offers two choices: continue scanning, or focus the waybill input and open the keyboard for
     * manual entry.
     */
    private void showUnRecognizeDialog(final String msg) {
        runOnMainThread(msg).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                CustomDialog.showCustom((BaseActivity) context,
                        context.getString(R.string.dwd_input_express_number),
                        s,
                        "继续扫码",
                        "手动输入",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().startScan();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getView().getWaybillPresenter().getView().requireFocus();
                                getView().showKeyboard();
                            }
                        });
            }
        });
    }

    /**
     * When params or extraMsg is missing, nothing is shown and scanning is not restarted.
     */
    private void showChooseCompanyDialog(EnterOrderRequestParams params, final String msg, final String extraMsg) {
        if (params == null || TextUtils.isEmpty(extraMsg)) {
            return;
        }

        runOnMainThread(msg).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                CustomDialog.showCustom((BaseActivity) context,
                        context.getString(R.string.dwd_choose_express_company),
                        s, "", "重新选择",
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The error detail is forwarded so the reselection page receives
                                // it as extraParams.
                                chooseCompany(extraMsg);
                            }
                        }, false);
            }
        });
    }

    private void chooseCompany(final String extraMsg) {
        // Fills the Weex path template with the URL-encoded JSON of the current platform id and
        // name, the URL-encoded extraMsg and recordType "1". It then opens the page, whose result
        // arrives on CHANNEL.
        runOnMainThread("express/ReselectExpressView.js?originPlatform=%s&extraParams=%s&recordType=%s")
                .map(new Function<String, String>() {
                    @Override
                    public String apply(final String s) throws Exception {
                        PlatformInfo info = new PlatformInfo();
                        info.platformId = platformId;
                        info.name = platformName;
                        return String.format(s,
                                urlEncode(JsonUtils.toJSONString(info)),
                                urlEncode(extraMsg),
                                "1");
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                FlashWeexManager.getInstance().startActivityFromWeex(context, s);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        NativeNotifyModule.getInstance().unregisterMessageAll(CHANNEL);
        NativeNotifyModule.getInstance().unregisterMessageAll(CHANNEL_OVER_DISTANCE);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (outState == null) {
            return;
        }
        outState.putString("platformId", platformId);
        outState.putString("platformName", platformName);
        outState.putString("transporterId", transporterId);
        outState.putString("transporterType", transporterType);
        outState.putString("oldPlatformId", oldPlatformId);
        outState.putString("shopId", shopId);
        outState.putString("barCode", barCode);
        outState.putString("extraParams", extraParams);
        outState.putString("employeeNumber", employeeNumber);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        platformId = savedInstanceState.getString("platformId");
        platformName = savedInstanceState.getString("platformName");
        transporterId = savedInstanceState.getString("transporterId");
        transporterType = savedInstanceState.getString("transporterType");
        oldPlatformId = savedInstanceState.getString("oldPlatformId");
        shopId = savedInstanceState.getString("shopId");
        barCode = savedInstanceState.getString("barCode");
        extraParams = savedInstanceState.getString("extraParams");
        employeeNumber = savedInstanceState.getString("employeeNumber");

        getView().setPlatformName(platformName);
        getView().setEmployeeNumber(employeeNumber);
    }


}
