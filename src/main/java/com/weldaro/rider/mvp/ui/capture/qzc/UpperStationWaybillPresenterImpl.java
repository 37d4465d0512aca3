/*
 * A presenter for a waybill entry screen that sends each number as the same create-order request
 * the capture presenter uses. It also keeps an item list and two counters, entered and prepared
 * orders. Numbers reach scanSuccess from the view, while the Hanyin scanner listener only writes
 * the number into the view's input. A successful request passes the waybill to the view's waybill
 * presenter; addItem here puts it at the top of a lazily created adapter and raises both counters.
 * The counters, the station id and the adapter data are saved to and restored from the Bundle
 * across recreation.
 */
package com.weldaro.rider.mvp.ui.capture.qzc;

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
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.model.request.h5.CreateOrderQZCParams;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.Lazy;

import javax.inject.Inject;

public class UpperStationWaybillPresenterImpl extends ExpressWaybillContract.Presenter {
    private static final String TAG = "Presenter";
    /**
     * orderPrepared starts from the order_num_prepared extra and grows by one with each added
     * item. orderEnteredNum starts at 0 and counts only added or restored items.
     */
    private int orderPrepared;
    private int orderEnteredNum = 0;
    /**
     * The adapter stays null until the first addItem or restore. At that point it is taken from
     * lazyAdapter and attached to the view's list.
     */
    private WaybillListAdapter adapter;

    private String stationId;
    private String stationName;
    private String warehouseId;
    private String warehouseName;
    private String platformId;

    @Inject
    ExpressBffApiManager expressBffApiManager;

    @Inject
    @ActivityContext
    Context context;

    @Inject
    Lazy<WaybillListAdapter> lazyAdapter;

    @Inject
    HanyinScannerManager hanyinScannerManager;

    @Inject
    public UpperStationWaybillPresenterImpl() {

    }

    @Override
    public void onIntentReady(Intent intent) {
        if (intent == null) {
            return;
        }
        // Every extra is read before the parse, so the string fields are already set if parsing
        // fails. For example, "12" gives orderPrepared 12, while a non-numeric value throws
        // NumberFormatException, which is caught, leaving orderPrepared unchanged (0 on a new
        // instance).
        try {
            String orderPreparedStr = intent.getStringExtra("order_num_prepared");
            stationId = intent.getStringExtra("station_id");
            stationName = intent.getStringExtra("station_name");
            warehouseId = intent.getStringExtra("warehouse_id");
            warehouseName = intent.getStringExtra("warehouse_name");
            platformId = intent.getStringExtra("platform_id");

            if (!TextUtils.isEmpty(orderPreparedStr)) {
                orderPrepared = Integer.parseInt(orderPreparedStr);
            }
        } catch (Exception e) {

        }

    }


    @Override
    public void openHanyinManager() {
        // This is skipped when no scanner manager was injected. The listener only puts the number
        // into the view's input; it does not call scanSuccess itself.
        if (hanyinScannerManager != null) {
            // bind takes a BaseActivity, so the injected Context has to be one or this cast
            // throws.
            hanyinScannerManager.bind((BaseActivity) context);
            hanyinScannerManager.open();
            hanyinScannerManager.setConnectListener((waybillNo) -> {
                getView().setWaybillNo(waybillNo);
            });
        }
    }

    @Override
    public void onAttach(ExpressWaybillContract.View view) {
        super.onAttach(view);
        // Every attach pushes the current counter values to the view and opens the scanner again,
        // so re-attaching binds and opens it again.
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
        getView().setRightText("入站订单");
        openHanyinManager();
    }


    @Override
    public void scanSuccess(String waybillNo) {
        if (TextUtils.isEmpty(waybillNo)) {
            getView().toast("面单号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // This is the same rider-status check as in UpperStationCapturePresenterImpl: on "99" a
        // dialog is shown, its button calls back(), and no request is sent.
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
        // The request has the same fields as in the capture presenter, with location read from the
        // application's static lat/lng at submit time.
        CreateOrderQZCParams params = new CreateOrderQZCParams();
        params.stationId = stationId;
        params.waybillNo = waybillNo;
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.stationName = stationName;
        params.warehouseId = warehouseId;
        params.warehouseName = warehouseName;
        params.platformId = platformId;
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_CREATE_ORDER_QZC, params, new ApiListener<SuccessResult>() {
            @Override
            public void onRpcFinish(SuccessResult response, Object... args) {
                getView().toast(response.successText, Toast.LENGTH_SHORT);
                getView().hideProgress();
                // The item is added, and the input cleared and focused, only when the API manager
                // passes the params back as args[0]. Without that argument the input keeps its
                // text.
                if (args != null && args.length > 0) {
                    Object object = args[0];
                    if (object instanceof CreateOrderQZCParams) {
                        CreateOrderQZCParams paramsOr = (CreateOrderQZCParams) object;
                        WaybillModel waybillModel = new WaybillModel();
                        waybillModel.waybillNo = paramsOr.waybillNo;
                        getView().getWaybillPresenter().addItem(waybillModel);
                        getView().clearInput();
                        getView().requireFocus();
                    }

                }

            }

            @Override
            public void onRpcException(int resultCode, String message, String displayMessage, Object... args) {
                // On every failure the input is focused and cleared before the alert sound and the
                // resultCode branch.
                getView().hideProgress();
                getView().requireFocus();
                getView().clearInput();
                NotifyManager.getInstance().startAudio(context, 13, 0);
                // Operation forbidden: offer to go back to the launcher
                if (resultCode == 999) {
                    CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_operation_forbidden),
                            context.getString(R.string.dwd_operation_forbidden_tip), "", context.getString(R.string.i_know), null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, LauncherActivity_.class);
                                    intent.putExtra("refresh", true);
                                    context.startActivity(intent);
                                }
                            }, false);
                } else {
                    getView().toast(message, Toast.LENGTH_SHORT);
                }
            }
        }, true, true);
    }

    @Override
    public void addItem(WaybillModel waybillModel) {
        // The first call takes the adapter from lazyAdapter and attaches it to the view's list, so
        // a view must be attached by then.
        if (adapter == null) {
            adapter = lazyAdapter.get();
            getView().getListView().setAdapter(adapter);
        }

        // Both counters rise per item. For example, 5 prepared and 0 entered become 6 prepared and
        // 1 entered after one add.
        orderEnteredNum++;
        orderPrepared++;
        // addFirstItem puts the newest waybill at the top of the list.
        adapter.addFirstItem(waybillModel);
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: " );
        if (outState == null) {
            return;
        }
        // The adapter's data is saved only once the adapter exists; before the first add or
        // restore there is no list data to write.
        outState.putInt("orderPrepared", orderPrepared);
        outState.putInt("orderEnteredNum", orderEnteredNum);
        outState.putString("stationId", stationId);
        if (adapter != null) {
            adapter.onSaveData(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The logged values are the ones from before restore, not the restored ones.
        Log.d(TAG, "onRestoreInstanceState: orderEnteredNum->" + orderEnteredNum + "  orderPrepared->" + orderPrepared);
        if (savedInstanceState == null) {
            return;
        }
        // Bundle.getInt returns 0 for a missing key, so a Bundle without these entries resets both
        // counters to 0.
        orderPrepared = savedInstanceState.getInt("orderPrepared");
        orderEnteredNum = savedInstanceState.getInt("orderEnteredNum");
        stationId = savedInstanceState.getString("stationId");
        // The adapter is created here if needed, so saved items can be reloaded even before any
        // addItem call.
        if (adapter == null) {
            adapter = lazyAdapter.get();
            getView().getListView().setAdapter(adapter);
        }
        adapter.onRestoreData(savedInstanceState);
        getView().setPreparedOrderNum(orderPrepared);
        getView().setEnteredOrderNum(orderEnteredNum);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
