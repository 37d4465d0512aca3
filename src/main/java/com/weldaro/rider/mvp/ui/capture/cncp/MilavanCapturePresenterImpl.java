/*
 * Presenter for a scan-capture screen. It reads platform and transporter ids from the launching
 * Intent and asks the BFF manager for a SopNotify notice to show in a dialog. Each scanned code
 * then goes to the create-order executor with recordType 1. The four string fields are shared
 * state: onIntentReady or onRestoreInstanceState fills them, and every request reads them. On
 * success the code is handed to the view's waybill presenter and scanning restarts; on failure
 * scanning also restarts and an audio cue plays.
 */
package com.weldaro.rider.mvp.ui.capture.cncp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.personal.SopNotifyDialog;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.LogAgent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.EnterOrderRequestParams;
import com.weldaro.rider.model.SopLogModal;
import com.weldaro.rider.model.SopNotify;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureContract;

import javax.inject.Inject;

public class MilavanCapturePresenterImpl extends ExpressCaptureContract.Presenter {

    private static final String TAG = "Presenter";

    /**
     * The platform and transporter fields start null. They are filled from the Intent or restored
     * from the Bundle, and their values are copied into every create-order request.
     */
    private String platformId;

    private String platformName;

    private String transporterType;

    private String transporterId;

    @Inject
    ExpressApiManager expressApiManager;

    @Inject
    @ActivityContext
    Context context;

    @Inject
    ExpressBffApiManager expressBffApiManager;

    @Inject
    public MilavanCapturePresenterImpl(){}

    @Override
    public void onIntentReady(Intent intent) {
        // A null Intent leaves every field untouched and sends no notice request.
        if (intent == null) {
            return;
        }
        // showSopDialog is called only after the fields are set, because it reads platformId. Any
        // exception from reading extras or starting the request is swallowed, so the screen still
        // opens, just without the notice.
        try {
            platformId = intent.getStringExtra("platform_id");
            platformName = intent.getStringExtra("platform_name");
            transporterType = intent.getStringExtra("transporter_type");
            transporterId = intent.getStringExtra("transporter_id");
            showSopDialog();
        } catch (Exception e) {

        }
    }

    @Override
    public void showSopDialog() {
        // Without a platform id there is nothing to look up, so no request is sent.
        if (TextUtils.isEmpty(platformId)) {
            return;
        }
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_GET_SOP_NOTIFY, platformId, new ApiListener<SopNotify>() {
            @Override
            public void onRpcFinish(SopNotify response, Object... args) {
                // The dialog appears only for a non-null response with a non-empty imgUrl. In
                // every other case, and on any RPC error, nothing is shown.
                if (response != null && !TextUtils.isEmpty(response.imgUrl)) {
                    // channelId is stamped onto the response before the dialog receives it, so the
                    // dialog carries the current platform id.
                    response.channelId = platformId;
                    SopNotifyDialog sopNotifyDialog = new SopNotifyDialog((BaseActivity) context,response);
                    sopNotifyDialog.show();
                    SopLogModal logData = new SopLogModal();
                    logData.ruleId = response.remindRuleId;
                    logData.channelId = platformId;
                    // Records that the notice was shown, tagged with its rule id and the platform
                    // id.
                    LogAgent.logSopNotify(context, 1, logData);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {

            }
        }, false, true);
    }

    @Override
    public void onAttach(ExpressCaptureContract.View view) {
        super.onAttach(view);
        // Shows whatever platformName holds at attach time; if the Intent has not been read yet,
        // this is null.
        getView().setPlatformName(platformName);
    }

    @Override
    public void scanSuccess(String expressCode) {
        Log.d(TAG, "scanSuccess: milavan");
        // A null or empty code stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(expressCode)) {
            getView().toast("面单号不能为空");
            return;
        }
        String riderStatus = DwdRiderApplication.getInstance().getRiderStatus();
        // A rider status equal to the string "99" blocks capture: the dialog's button sends the
        // view back, and no order request is made.
        if (TextUtils.equals(riderStatus, "99")){
            CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_account_forbidden2), context.getString(R.string.dwd_account_forbidden_tip),"", context.getString(R.string.i_know), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().back();
                }
            },false);
            return;
        }
        EnterOrderRequestParams request = new EnterOrderRequestParams();
        request.expressCode = expressCode;
        // This capture flow sends recordType 1, while the waybill presenter sends 2 through the
        // same executor.
        request.recordType = 1;
        request.transporterId = transporterId;
        request.platformId = platformId;
        request.transporterType = transporterType;
        // Coordinates are read from the application's static fields at the moment of the scan.
        request.lat = DwdRiderApplication.lat;
        request.lng = DwdRiderApplication.lng;
        // The progress shown here is hidden again in both callbacks.
        getView().showProgress("正在处理");
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_MILAVAN_CREATE_ORDER, request, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult response, Object... args) {
                getView().toast(response.successText, Toast.LENGTH_SHORT);
                getView().hideProgress();
                // Scanning restarts after both success and failure, so it resumes after every
                // response.
                getView().startScan();
                // The row is added only when the manager passes the request back as the first
                // extra argument. The waybill number comes from that echoed request, not from the
                // local expressCode.
                if (args != null && args.length > 0 && args[0] instanceof EnterOrderRequestParams) {
                    EnterOrderRequestParams params = (EnterOrderRequestParams) args[0];
                    WaybillModel model = new WaybillModel();
                    model.waybillNo = params.expressCode;
                    // The view's waybill presenter owns the list and its counters, so adding
                    // through it keeps the totals in step.
                    getView().getWaybillPresenter().addItem(model);
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                getView().toast(errorMsg, Toast.LENGTH_SHORT);
                getView().hideProgress();
                getView().startScan();
                // Plays an audio cue through NotifyManager in addition to the error toast.
                NotifyManager.getInstance().startAudio(context,13,0);
            }
        }, true ,true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        // These camelCase keys must match the ones in onRestoreInstanceState. They differ from the
        // snake_case Intent extra names.
        outState.putString("platformId", platformId);
        outState.putString("platformName", platformName);
        outState.putString("transporterId", transporterId);
        outState.putString("transporterType", transporterType);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        platformId = savedInstanceState.getString("platformId");
        platformName = savedInstanceState.getString("platformName");
        transporterId = savedInstanceState.getString("transporterId");
        transporterType = savedInstanceState.getString("transporterType");

        // Refreshes the view's label with the restored name.
        getView().setPlatformName(platformName);
    }
}
