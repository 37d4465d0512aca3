/*
 * A presenter for a scan screen that sends each scanned waybill number as a create-order request
 * through ExpressBffApiManager. The request also carries the station, warehouse and platform
 * values taken from the launching Intent and the application's current lat/lng. onIntentReady has
 * to run before scanSuccess, because the request fields are filled only from the Intent or from
 * restored state. On success the presenter toasts the server text, starts scanning again and
 * appends the waybill to the view's waybill presenter. On failure it plays an alert sound, then
 * either shows a dialog or toasts the error and rescans.
 */
package com.weldaro.rider.mvp.ui.capture.qzc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.weldaro.phone.android.mobilesdk.common_rpc.ApiListener;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.model.request.h5.CreateOrderQZCParams;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressCaptureContract;

import javax.inject.Inject;

public class UpperStationCapturePresenterImpl extends ExpressCaptureContract.Presenter {
    private static final String TAG = "Presenter";
    /**
     * These fields are copied from the launching Intent. Any of them is null when its extra is
     * absent, and the request is sent with whatever values are present.
     */
    private String stationId;
    private String stationName;
    private String title;
    private String warehouseId;
    private String warehouseName;
    private String platformId;


    @Inject
    ExpressBffApiManager expressBffApiManager;

    @Inject
    @ActivityContext
    Context context;

    @Inject
    public UpperStationCapturePresenterImpl() {

    }

    @Override
    public void onIntentReady(Intent intent) {
        stationId = intent.getStringExtra("station_id");
        stationName = intent.getStringExtra("station_name");
        title = intent.getStringExtra("page_title");
        warehouseId = intent.getStringExtra("warehouse_id");
        warehouseName = intent.getStringExtra("warehouse_name");
        platformId = intent.getStringExtra("platform_id");
    }

    @Override
    public void onAttach(ExpressCaptureContract.View view) {
        super.onAttach(view);
        // stationName is shown even if it is null. The title is replaced only when a non-empty
        // page_title extra was passed, so otherwise the view keeps its own title.
        getView().setPlatformName(stationName);
        if (!TextUtils.isEmpty(title)) {
            getView().setTitle(title);
        }
    }

    @Override
    public void scanSuccess(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo)) {
            getView().toast("面单号不能为空");
            return;
        }
        // This check runs before any network call. When the application's rider status equals
        // "99", a dialog is shown whose button calls back() on the view, and no request is sent.
        if (TextUtils.equals(DwdRiderApplication.getInstance().getRiderStatus(), "99")) {
            CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_account_forbidden2),
                    context.getString(R.string.dwd_account_forbidden_tip), "", context.getString(R.string.i_know), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getView().back();
                        }
                    }, false);
            return;
        }

        // Progress is shown before the request is sent, and both callbacks hide it.
        getView().showProgress("正在处理");
        CreateOrderQZCParams params = new CreateOrderQZCParams();
        params.stationId = stationId;
        params.waybillNo = waybillNo;
        // Location is read from static fields on the application at scan time, so the request
        // carries whatever position is stored there at that moment.
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.stationName = stationName;
        params.warehouseId = warehouseId;
        params.warehouseName = warehouseName;
        params.platformId = platformId;
        // The success callback reads the waybill number back from args[0] rather than from the
        // local waybillNo. An item is therefore added only when the API manager passes the params
        // object back as the first extra argument.
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_CREATE_ORDER_QZC, params, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult response, Object... args) {
                getView().toast(response.successText, Toast.LENGTH_SHORT);
                getView().hideProgress();
                // startScan also runs in the failure branch that is not 999. Only the 999 dialog
                // path leaves scanning stopped.
                getView().startScan();
                if (args != null && args.length > 0) {
                    Object object = args[0];
                    if (object instanceof CreateOrderQZCParams) {
                        CreateOrderQZCParams paramsOr = (CreateOrderQZCParams) object;
                        WaybillModel waybillModel = new WaybillModel();
                        waybillModel.waybillNo = paramsOr.waybillNo;
                        getView().getWaybillPresenter().addItem(waybillModel);
                    }
                }
            }

            @Override
            public void onRpcException(int resultCode, String message, String displayMessage, Object... args) {
                getView().hideProgress();
                // The alert sound plays on every failure, before the resultCode branch.
                NotifyManager.getInstance().startAudio(context, 13, 0);
                // Operation forbidden: offer to go back to the launcher
                if (resultCode == 999) {
                    CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_operation_forbidden),
                            context.getString(R.string.dwd_operation_forbidden_tip), "", context.getString(R.string.i_know), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog button opens the launcher with a boolean refresh
                                    // extra set to true.
                                    Intent intent = new Intent(context, LauncherActivity_.class);
                                    intent.putExtra("refresh", true);
                                    context.startActivity(intent);
                                }
                            }, false);
                } else {
                    getView().toast(message, Toast.LENGTH_SHORT);
                    getView().startScan();
                }
            }
        }, true, true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the station id and name are written to the Bundle; the title, warehouse and
        // platform fields are not kept.
        if (outState == null) {
            return;
        }
        outState.putString("stationId", stationId);
        outState.putString("stationName", stationName);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        stationId = savedInstanceState.getString("stationId");
        stationName = savedInstanceState.getString("stationName");

        // The restored name is pushed straight to the view, so a view must already be attached
        // when restore is called.
        getView().setPlatformName(stationName);
    }
}
