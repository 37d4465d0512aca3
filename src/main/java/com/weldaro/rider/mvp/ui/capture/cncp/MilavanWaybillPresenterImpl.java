/*
 * Presenter for a waybill-entry screen. It takes platform and transporter ids and a prepared-order
 * count from the Intent and sends each entered code to the create-order executor with recordType
 * 2. Each accepted code becomes the top row of a lazily created list adapter and raises both
 * counters. A bound scanner device writes its results into the view's input field. The counters,
 * ids and adapter rows survive recreation through the Bundle; the adapter is created on first add
 * or on restore, whichever comes first.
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
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.EnterOrderRequestParams;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.Lazy;

import javax.inject.Inject;

public class MilavanWaybillPresenterImpl extends ExpressWaybillContract.Presenter {

    private static final String TAG = "Presenter";

    /**
     * These fields come from the Intent or the Bundle and are copied into every request.
     */
    private String platformId;

    private String transporterType;

    private String transporterId;

    /**
     * Stays null until the first addItem or restore. After that it holds the single adapter from
     * lazyAdapter, which is also set on the view's list.
     */
    private WaybillListAdapter adapter;

    @Inject
    @ActivityContext
    Context context;

    @Inject
    Lazy<WaybillListAdapter> lazyAdapter;

    @Inject
    ExpressApiManager expressApiManager;

    @Inject
    HanyinScannerManager hanyinScannerManager;

    @Inject
    ExpressBffApiManager expressBffApiManager;

    /**
     * Starts from the Intent's order_num_prepared extra and grows by one for each added waybill.
     */
    private int orderPrepared;

    /**
     * Counts the waybills added on this screen. It starts at 0 and is restored from the Bundle.
     */
    private int orderEnteredNum = 0;

    @Inject
    public MilavanWaybillPresenterImpl() {

    }

    @Override
    public void onIntentReady(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            platformId = intent.getStringExtra("platform_id");
            String orderNumPrepared = intent.getStringExtra("order_num_prepared");
            transporterType = intent.getStringExtra("transporter_type");
            transporterId = intent.getStringExtra("transporter_id");
            // Parsing runs after all string extras are read. A non-numeric value throws into the
            // empty catch, which leaves orderPrepared unchanged while the ids stay set.
            if (!TextUtils.isEmpty(orderNumPrepared)) {
                orderPrepared = Integer.parseInt(orderNumPrepared);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onAttach(ExpressWaybillContract.View view) {
        super.onAttach(view);
        // Both counters are pushed before the scanner opens. For example, the view shows 0 entered
        // and 5 prepared when the Intent carried "5".
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
        // The scanner is bound and opened again on every attach.
        openHanyinManager();
    }

    @Override
    public void scanSuccess(String expressCode) {
        Log.d(TAG, "scanSuccess: milavan input");
        // A null or empty code stops with a toast, and no request is sent.
        if (TextUtils.isEmpty(expressCode)) {
            getView().toast("面单号不能为空");
            return;
        }
        String riderStatus = DwdRiderApplication.getInstance().getRiderStatus();
        // A status of "99" shows the blocking dialog instead of submitting the code.
        if (TextUtils.equals(riderStatus, "99")) {
            CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_account_forbidden2), context.getString(R.string.dwd_account_forbidden_tip), "", context.getString(R.string.i_know), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().back();
                }
            }, false);
            return;
        }
        EnterOrderRequestParams request = new EnterOrderRequestParams();
        request.expressCode = expressCode;
        // recordType 2 separates this path from the capture presenter's 1 on the same executor.
        request.recordType = 2;
        request.platformId = platformId;
        request.transporterId = transporterId;
        request.transporterType = transporterType;
        request.lat = DwdRiderApplication.lat;
        request.lng = DwdRiderApplication.lng;
        getView().showProgress("正在处理");
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_MILAVAN_CREATE_ORDER, request, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult response, Object... args) {
                getView().toast(response.successText, Toast.LENGTH_SHORT);
                getView().hideProgress();
                // The row is added, and the input cleared and refocused, only when the request
                // comes back as the first extra argument. A failure always clears and refocuses.
                if (args != null && args.length > 0 && args[0] instanceof EnterOrderRequestParams) {
                    EnterOrderRequestParams params = (EnterOrderRequestParams) args[0];
                    WaybillModel model = new WaybillModel();
                    model.waybillNo = params.expressCode;
                    addItem(model);
                    getView().clearInput();
                    getView().requireFocus();
                }
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String detail, Object... args) {
                getView().toast(errorMsg, Toast.LENGTH_SHORT);
                getView().hideProgress();
                getView().clearInput();
                getView().requireFocus();
                // Plays an audio cue through NotifyManager in addition to the error toast.
                NotifyManager.getInstance().startAudio(context, 13, 0);
            }
        }, true, true);
    }

    @Override
    public void addItem(WaybillModel model) {
        // The first item creates the adapter and attaches it to the list view; later calls reuse
        // it.
        if (adapter == null) {
            adapter = lazyAdapter.get();
            getView().getListView().setAdapter(adapter);
        }
        // Both counters grow together. With 5 prepared and 0 entered, one added waybill gives 6
        // prepared and 1 entered.
        orderEnteredNum++;
        orderPrepared++;
        // New waybills go to the top of the list.
        adapter.addFirstItem(model);
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
        if (outState == null) {
            return;
        }
        outState.putString("platformId", platformId);
        outState.putString("transporterId", transporterId);
        outState.putString("transporterType", transporterType);
        outState.putInt("orderEnteredNum", orderEnteredNum);
        outState.putInt("orderPrepared", orderPrepared);
        // Rows are saved only if the adapter exists. If no item was added and nothing was
        // restored, no list state is written.
        if (adapter != null) {
            adapter.onSaveData(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The logged counters show the values before restoration, because this log runs before the
        // Bundle is read.
        Log.d(TAG, "onRestoreInstanceState: orderEnteredNum->" + orderEnteredNum +
                "  orderPrepared->" + orderPrepared);
        if (savedInstanceState == null) {
            return;
        }
        platformId = savedInstanceState.getString("platformId");
        transporterId = savedInstanceState.getString("transporterId");
        transporterType = savedInstanceState.getString("transporterType");

        // getInt returns 0 for a missing key, so a Bundle without these keys resets both counters
        // to 0.
        orderEnteredNum = savedInstanceState.getInt("orderEnteredNum");
        orderPrepared = savedInstanceState.getInt("orderPrepared");
        // The adapter is created here even if no row was ever added, because onRestoreData is
        // always called on it.
        if (adapter == null) {
            adapter = lazyAdapter.get();
            getView().getListView().setAdapter(adapter);
        }
        adapter.onRestoreData(savedInstanceState);
        getView().setPreparedOrderNum(orderPrepared);
        getView().setEnteredOrderNum(orderEnteredNum);

    }

    @Override
    public void openHanyinManager() {
        super.openHanyinManager();
        if (hanyinScannerManager != null){
            // The scanner is bound to the activity before it is opened. The context cast requires
            // a BaseActivity.
            hanyinScannerManager.bind((BaseActivity) context);
            hanyinScannerManager.open();
            // Each scanner result is placed in the view's waybill field rather than passed to
            // scanSuccess directly.
            hanyinScannerManager.setConnectListener(new HanyinScannerManager.OnConnectListener() {
                @Override
                public void onResult(String waybillNo) {
                    getView().setWaybillNo(waybillNo);
                }
            });
        }
    }
}
