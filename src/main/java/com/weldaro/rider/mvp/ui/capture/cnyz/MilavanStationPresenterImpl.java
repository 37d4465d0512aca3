/*
 * Presenter for a scan screen that enters scanned waybill codes into an order group. onIntentReady
 * reads the platform name, order id and group id from the launching intent, and onAttach shows the
 * platform name. Each scanned code goes to scanSuccess, which checks the rider's status and then
 * sends the code with pickOrderFromGroup. A successful request adds the code to the waybill list
 * presenter that the view exposes. The platform name, order id and group id are written to and
 * read back from the saved-state bundle.
 */
package com.weldaro.rider.mvp.ui.capture.cnyz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.EnterOrderRequestParams;
import com.weldaro.rider.model.ExpressSuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureContract;

import javax.inject.Inject;

/**
 * 菜鸟驿站扫描presenter
 */
public class MilavanStationPresenterImpl extends ExpressCaptureContract.Presenter{
    private final static String TAG = "Presenter";
    /**
     * scanSuccess casts this context to BaseActivity, so the object bound under ActivityContext
     * must be a BaseActivity.
     */
    @Inject
    @ActivityContext
    Context context;
    @Inject
    ExpressApiManager expressApiManager;
    /**
     * These fields stay null until onIntentReady or onRestoreInstanceState sets them.
     */
    private String platformName;
    private String platformId;
    private String orderId;
    private String groupId;

    @Inject
    public MilavanStationPresenterImpl() {
    }

    /**
     * A null intent leaves every field unchanged. Any exception while reading extras is swallowed,
     * so the fields read before the failure keep their new values and the later ones keep their
     * old values. The intent uses the key "GROUP_ID", while the bundle uses "groupId".
     */
    @Override
    public void onIntentReady(Intent intent) {
        if (intent!=null){
            try {
                platformName = intent.getStringExtra("platform_name");
                platformId = intent.getStringExtra("platform_id");
                orderId = intent.getStringExtra("orderId");
                groupId = intent.getStringExtra("GROUP_ID");
            }catch (Exception e){

            }
        }
    }

    /**
     * super.onAttach must run first so that getView() returns the attached view. If onIntentReady
     * has not run yet, the platform name shown is null.
     */
    @Override
    public void onAttach(ExpressCaptureContract.View view) {
        super.onAttach(view);
        getView().setPlatformName(platformName);
    }

    @Override
    public void scanSuccess(String expressCode) {
        // A null or empty code only shows a toast, and no request is made.
        if (TextUtils.isEmpty(expressCode)) {
            getView().toast("面单号不能为空");
        }else {

            // rider status "99": account is forbidden
            if (TextUtils.equals(DwdRiderApplication.getInstance().getRiderStatus(), "99")) {
                // The dialog's button calls back on the view. The return below means no request is
                // sent for a rider with status "99".
                CustomDialog.showCustom(((BaseActivity) context), context.getString(R.string.dwd_account_forbidden2), context.getString(R.string.dwd_account_forbidden_tip), "", context.getString(R.string.i_know), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().back();
                    }
                }, false);
                return;
            }

            // Every scan from this screen sends order type 8 together with the order id and group
            // id taken from the intent.
            EnterOrderRequestParams params = new EnterOrderRequestParams();
            params.expressCode = expressCode;
            params.orderId = orderId;
            params.groupId = groupId;
            params.orderType = 8;
            // The progress indicator is shown before the request, and both callbacks hide it.
            getView().showProgress("正在处理");
            expressApiManager.pickOrderFromGroup(params, new ApiListener<ExpressSuccessResult>() {
                @Override
                public void onRpcFinish(ExpressSuccessResult result, Object... args) {
                    getView().toast(result.successText, Toast.LENGTH_SHORT);
                    getView().hideProgress();
                    // Scanning restarts on success and on failure alike, so the rider can go
                    // straight on to the next code.
                    getView().startScan();
                    // The code is added to the list only if the listener receives the request
                    // params as its first extra argument. Otherwise the toast appears but the list
                    // does not change.
                    if (args != null && args.length > 0 && args[0] instanceof EnterOrderRequestParams) {
                        EnterOrderRequestParams params = (EnterOrderRequestParams) args[0];
                        WaybillModel model = new WaybillModel();
                        model.waybillNo = params.expressCode;
                        getView().getWaybillPresenter().addItem(model);
                    }
                }

                @Override
                public void onRpcException(int code, String message, String detail, Object... args) {
                    getView().hideProgress();
                    getView().startScan();
                    // Code 9100 opens a modal alert showing the server message. Any other code
                    // shows a toast and plays audio cue 13.
                    if (code == 9100) {
                        ((BaseActivity)context).customAlert("录入失败", message, context.getString(R.string.i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((BaseActivity)context).dismissAlertDialog();
                            }
                        }, null, null, false);
                    }else {
                        getView().toast(message, Toast.LENGTH_SHORT);
                        NotifyManager.getInstance().startAudio(context, 13, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys written here must match the ones read in onRestoreInstanceState.
        if (outState == null)
            return;
        outState.putString("platformName", platformName);
        outState.putString("orderId", orderId);
        outState.putString("groupId",groupId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null)
            return;
        platformName = savedInstanceState.getString("platformName");
        orderId = savedInstanceState.getString("orderId");
        groupId = savedInstanceState.getString("groupId");

        // This refreshes the view with the restored name, so a view must already be attached when
        // the method is called.
        getView().setPlatformName(platformName);
    }
}
