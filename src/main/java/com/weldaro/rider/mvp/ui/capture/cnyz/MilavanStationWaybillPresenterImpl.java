/*
 * Presenter for a waybill list screen that enters scanned codes into an order group and keeps two
 * counters. The intent supplies the prepared count, order id and group id. Each successful
 * pickOrderFromGroup call goes through addItem, which raises both counters and puts the code at
 * the top of the list. The list adapter is created lazily and attached to the view's list on the
 * first addItem or restore. The ids, the counters and the adapter's own data go into the
 * saved-state bundle and are read back from it. A Hanyin scanner, once opened, writes scanned
 * codes into the input field.
 */
package com.weldaro.rider.mvp.ui.capture.cnyz;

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
import com.weldaro.rider.model.ExpressSuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;

import dagger.Lazy;

import javax.inject.Inject;

public class MilavanStationWaybillPresenterImpl extends ExpressWaybillContract.Presenter{
    private final static String TAG = "Presenter";
    @Inject
    @ActivityContext
    Context context;
    @Inject
    ExpressApiManager expressApiManager;
    /**
     * Getting the adapter through this Lazy builds it on first use. The same instance is then kept
     * in the adapter field.
     */
    @Inject
    Lazy<WaybillListAdapter> lazyAdapter ;
    @Inject
    HanyinScannerManager hanyinScannerManager;
    private String orderId;
    private String groupId;
    /**
     * This stays null until addItem or onRestoreInstanceState first needs the adapter.
     */
    private WaybillListAdapter adapter;
    /**
     * Counts codes accepted on this screen. It starts at 0 and is raised only in addItem.
     */
    private int orderEnteredNum = 0;
    /**
     * Starts from the intent's prepared count and also rises with each accepted code. For example,
     * an intent value of "5" followed by two successes gives 7 prepared and 2 entered.
     */
    private int orderPrepared ;

    @Inject
    public MilavanStationWaybillPresenterImpl() {
    }

    /**
     * If the count is non-numeric, Integer.parseInt throws, and the catch swallows the exception.
     * Because parsing comes first, orderId and groupId are then not read at all. A missing or
     * empty count leaves orderPrepared at 0.
     */
    @Override
    public void onIntentReady(Intent intent) {
        if (intent!=null){
            try {
                String num = intent.getStringExtra("order_num_prepared");
                if (!TextUtils.isEmpty(num)){
                    orderPrepared = Integer.parseInt(num);
                }
                orderId = intent.getStringExtra("orderId");
                groupId = intent.getStringExtra("GROUP_ID");
            }catch (Exception e){

            }
        }
    }

    /**
     * The counters are pushed to the view once super has attached it.
     */
    @Override
    public void onAttach(ExpressWaybillContract.View view) {
        super.onAttach(view);
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
    }

    @Override
    public void scanSuccess(String expressCode) {
        Log.d(TAG, "scanSuccess: milavan input");
        // A null or empty code only shows a toast, and no request is made.
        if (TextUtils.isEmpty(expressCode)) {
            getView().toast("面单号不能为空");
        } else {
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

            EnterOrderRequestParams params = new EnterOrderRequestParams();
            params.orderId = orderId;
            params.groupId = groupId;
            params.expressCode = expressCode;
            // Every scan from this screen sends order type 8 together with the ids taken from the
            // intent.
            params.orderType = 8;
            getView().showProgress("正在处理");
            expressApiManager.pickOrderFromGroup(params, new ApiListener<ExpressSuccessResult>() {
                @Override
                public void onRpcFinish(ExpressSuccessResult result, Object... args) {
                    getView().toast(result.successText, Toast.LENGTH_SHORT);
                    getView().hideProgress();
                    // The list, counters, input clearing and focus change only happen when the
                    // request params come back as the first extra argument. Otherwise only the
                    // toast appears.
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
                public void onRpcException(int code, String message, String detail, Object... args) {
                    // On failure the input is also cleared and focused, so the next code can be
                    // scanned straight away.
                    getView().hideProgress();
                    getView().clearInput();
                    getView().requireFocus();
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

    /**
     * The adapter is built and attached to the list on first use. Both counters rise by one per
     * item, and the new code is inserted at the head of the list.
     */
    @Override
    public void addItem(WaybillModel item) {
        if (adapter == null){
            adapter = lazyAdapter.get();
            getView().getListView().setAdapter(adapter);
        }
        orderEnteredNum++;
        orderPrepared++;
        adapter.addFirstItem(item);
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
        if (outState == null)
            return;
        outState.putString("orderId", orderId);
        outState.putString("groupId",groupId);
        outState.putInt("orderEnteredNum", orderEnteredNum);
        outState.putInt("orderPrepared", orderPrepared);
        // The adapter's data is saved only if the adapter exists, meaning at least one item was
        // added or a restore happened.
        if (adapter != null)
        adapter.onSaveData(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This logs the counter values from before the restore.
        Log.d(TAG, "onRestoreInstanceState: orderEnteredNum->"+orderEnteredNum+"  orderPrepared->"+orderPrepared);
        if (savedInstanceState == null)
            return;
        orderId = savedInstanceState.getString("orderId");
        groupId = savedInstanceState.getString("groupId");
        orderEnteredNum = savedInstanceState.getInt("orderEnteredNum");
        orderPrepared = savedInstanceState.getInt("orderPrepared");
        // The adapter is created here if needed, so onRestoreData always runs on a non-null
        // adapter, even when none existed at save time.
        if (adapter == null) {
            adapter = lazyAdapter.get();
            getView().getListView().setAdapter(adapter);
        }
        adapter.onRestoreData(savedInstanceState);
        getView().setPreparedOrderNum(orderPrepared);
        getView().setEnteredOrderNum(orderEnteredNum);
    }

    /**
     * super runs first. The scanner is then bound to the activity, opened, and given a listener.
     * Each result is placed in the view's input field through setWaybillNo; it does not call
     * scanSuccess directly.
     */
    @Override
    public void openHanyinManager() {
        super.openHanyinManager();
        if (hanyinScannerManager != null) {
            hanyinScannerManager.bind((BaseActivity) context);
            hanyinScannerManager.open();

            hanyinScannerManager.setConnectListener(new HanyinScannerManager.OnConnectListener() {
                @Override
                public void onResult(String result) {
                    getView().setWaybillNo(result);
                }
            });
        }
    }
}
