/*
 * Drives a screen where a rider enters express waybills by typing or by a Hanyin scanner.
 * scanSuccess builds an entry request from the platform, transporter and shop data read from the
 * launching intent and sends it through the BFF manager. A success adds a row and raises both
 * counters, while error codes lead to a company re-selection page, a distance-reason chooser,
 * dialogs or a toast. The company and distance callbacks replay the last barcode with their extra
 * fields, and clearCacheData resets the one-shot fields afterwards. Dropping a row sends a cancel
 * request, and counters, ids and rows are carried through saved instance state.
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
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.model.ChooseCompanyCallback;
import com.weldaro.rider.model.EnterExpressOrderResult;
import com.weldaro.rider.model.EnterOrderRequestParams;
import com.weldaro.rider.model.GrabRequest;
import com.weldaro.rider.model.PlatformInfo;
import com.weldaro.rider.model.SuccessResult;
import com.weldaro.rider.model.WaybillModel;
import com.weldaro.rider.model.request.express_bff.CancelExpressOrderParams;
import com.weldaro.rider.model.request.order_operation.OrderOperationParams;
import com.weldaro.rider.mvp.data.network.ExpressApiManager;
import com.weldaro.rider.mvp.data.network.ExpressBffApiManager;
import com.weldaro.rider.mvp.di.anno.Qualifier.ActivityContext;
import com.weldaro.rider.mvp.ui.capture.ExpressWaybillContract;
import com.weldaro.rider.mvp.ui.capture.WaybillListAdapter;
import com.weldaro.rider.mvp.ui.capture.hanyin.HanyinScannerManager;
import com.weldaro.rider.orderflow.BeyondDistanceManager;
import com.weldaro.rider.service.AsyncRequestIntentService;
import com.weldaro.rider.service.ServiceManager;
import com.weldaro.rider.weex.FlashWeexManager;

import dagger.Lazy;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.LinkedList;

import javax.inject.Inject;

public class ExpressWaybillPresenterImpl  extends ExpressWaybillContract.Presenter {
    private static final String TAG = "Presenter";
    /**
     * Resolved only in createAdapter, which runs on the first added row or on state restore. Until
     * then the list has no adapter.
     */
    @Inject
    Lazy<WaybillListAdapter> lazyAdapter;

    @ActivityContext
    @Inject
    Context context;

    @Inject
    HanyinScannerManager hanyinScannerManager;

    @Inject
    ExpressApiManager expressApiManager;

    @Inject
    ExpressBffApiManager expressBffApiManager;

    /**
     * Null until createAdapter runs. addItem and onRestoreInstanceState create it on demand.
     * dropWaybill's callback uses it unchecked, but it only runs from this adapter's drop
     * listener, so the adapter already exists.
     */
    private WaybillListAdapter adapter;

    private String platformId;

    private String platformName;

    /**
     * Counts the rows entered on this screen. orderPrepared starts from the intent value and moves
     * in step with it. For example, with an intent value of "5", two entries give 2 and 7.
     */
    private int orderEnteredNum = 0;

    private int orderPrepared;

    private String transporterType;

    private String transporterId;

    /**
     * Holds the platform that was in use before a company re-selection, and is sent as
     * platformId1. clearCacheData resets it to "" after an entry resolves.
     */
    private String oldPlatformId;

    private String shopId;

    /**
     * Holds the last code passed to scanSuccess, even an empty one. The two enterOrderAfter
     * callbacks resend it so the rider does not have to scan again.
     */
    private String barCode = "";

    private String extraParams = "";

    /**
     * Stays 0 except while enterOrderAfterDistanceCallback is replaying a scan. scanSuccess copies
     * it into the request synchronously, so the reset right after does not affect that request.
     */
    private int distanceReason = 0;
    private String distanceReasonId;

    @Inject
    public ExpressWaybillPresenterImpl() {
    }

    @Override
    public void onIntentReady(Intent intent) {
        // A missing or non-numeric order_num_prepared leaves orderPrepared unchanged. A parse
        // failure is caught after the string extras above were already assigned, so those fields
        // keep their values.
        if (intent != null) {
            try {
                platformId = intent.getStringExtra("platform_id");
                platformName = intent.getStringExtra("platform_name");
                String orderPreparedStr = intent.getStringExtra("order_num_prepared");
                transporterType = intent.getStringExtra("transporter_type");
                transporterId = intent.getStringExtra("transporter_id");
                shopId = intent.getStringExtra("SHOP_ID");
                if (!TextUtils.isEmpty(orderPreparedStr)) {
                    orderPrepared = Integer.parseInt(orderPreparedStr);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void openHanyinManager() {
        // Binds to the activity before opening. A scanned code is only written into the view's
        // input; it does not call scanSuccess here.
        if(hanyinScannerManager!=null){
            hanyinScannerManager.bind((BaseActivity)context);
            hanyinScannerManager.open();
            hanyinScannerManager.setConnectListener(new HanyinScannerManager.OnConnectListener() {
                @Override
                public void onResult(String code) {
                    getView().setWaybillNo(code);
                }
            });
        }
    }

    @Override
    public void enterOrderAfterChooseCompany(ChooseCompanyCallback callback) {
        super.enterOrderAfterChooseCompany(callback);
        // The current platform is saved before it is overwritten, so the replayed request carries
        // both the old and the new platform. If the callback or its data is null, platformId stays
        // the same and both ids match.
        oldPlatformId = platformId;
        if(callback != null){
            if(callback.data != null){
                platformId = callback.data.platformId;
                platformName = callback.data.name;
                extraParams = callback.data.extraParams;
            }
        }
        scanSuccess(barCode);
    }

    @Override
    public void enterOrderAfterDistanceCallback(OrderOperationParams callback) {
        // Without a callback nothing is replayed. Either way the reason fields are reset, so later
        // scans send 0 and "".
        if (null != callback) {
            distanceReason = callback.distanceReason;
            distanceReasonId = callback.distanceReasonId;
            scanSuccess(barCode);
        }
        distanceReason = 0;
        distanceReasonId = "";
    }

    @Override
    public void setPlatform(String platform, String name) {
        super.setPlatform(platform, name);
        this.platformId = platform;
        this.platformName = name;
    }

    @Override
    public void onAttach(ExpressWaybillContract.View view) {
        super.onAttach(view);
        // Pushes the counters on attach, so the view shows values from the intent or from restored
        // state before any new entry.
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
        openHanyinManager();
    }

    @Override
    public void scanSuccess(String code) {
        barCode = code;
        Log.d(TAG, "scanSuccess: express input");
        // barCode is already stored when an empty code is rejected, so a later replay would send
        // an empty code and be rejected again.
        if (TextUtils.isEmpty(code)) {
            getView().toast("面单号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // A rider status of "99" stops the entry before any request is sent. The dialog is not
        // cancelable, and its button sends the view back.
        if (TextUtils.equals(DwdRiderApplication.getInstance().getRiderStatus(), "99")) {
            CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_account_forbidden2)
                    , context.getString(R.string.dwd_account_forbidden_tip), "", context.getString(R.string.i_know),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getView().back();
                        }
                    }, false);
            return;
        }

        EnterOrderRequestParams params = new EnterOrderRequestParams();
        params.expressCode = code;
        // Record type 2 is the same value sent to the distance-reason chooser and to the company
        // re-selection page.
        params.recordType = 2;
        params.platformId = platformId;
        params.transporterId = transporterId;
        params.transporterType = transporterType;
        params.platformId1 = oldPlatformId;
        params.extraParams = extraParams;
        params.shopId = shopId;
        params.overDistanceCode = distanceReason;
        params.distanceReasonId = distanceReasonId;
        params.points = DwdRiderApplication.getInstance().getNoJumpPoints();
        // Every branch of both listener methods hides this progress, including the null-result
        // branch.
        getView().showProgress("正在处理");
        executeEnterOrderRequest(params);
    }

    private void executeEnterOrderRequest(final EnterOrderRequestParams enterOrderRequestParams) {
        // The request object comes back to the listener as objects[0]. The success path builds the
        // new row from it, and the error paths reuse it for company choice and for the distance
        // check.
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_EXPRESS_ORDER,
                enterOrderRequestParams,
                new ApiListener<EnterExpressOrderResult>() {
                    @Override
                    public void onRpcFinish(EnterExpressOrderResult result, Object... objects) {
                        // A null result skips clearCacheData, so oldPlatformId and extraParams
                        // carry over to the next scan.
                        if (result == null) {
                            getView().hideProgress();
                            return;
                        }
                        getView().toast(result.successText, Toast.LENGTH_SHORT);
                        getView().hideProgress();
                        if(objects != null && objects.length >0){
                            Object subObject = objects[0];
                            // A row is added only when the echoed object is the request params.
                            // The waybill number comes from the request, and the company, dispatch
                            // time and order id come from the result.
                            if(subObject instanceof EnterOrderRequestParams){
                                EnterOrderRequestParams params = (EnterOrderRequestParams)subObject;
                                WaybillModel waybillModel = new WaybillModel();
                                waybillModel.waybillNo = params.expressCode;
                                waybillModel.companyId = result.companyId;
                                waybillModel.dispatchTime = result.dispatchTime;
                                waybillModel.orderId = result.orderId;
                                addItem(waybillModel);
                                getView().clearInput();
                                getView().requireFocus();
                            }
                        }
                        //成功后，发起异步请求
                        if (result.needCapture == 1 && !TextUtils.isEmpty(result.orderId)) {
                            if (result.requests != null && result.requests.size() > 0) {
                                for (GrabRequest grabRequest : result.requests) {
                                    // One service start for each GrabRequest. Each start carries
                                    // the same orderId next to its own request.
                                    Intent intent = new Intent(context, AsyncRequestIntentService.class);
                                    intent.putExtra("request_json", grabRequest);
                                    intent.putExtra("orderId", result.orderId);
                                    ServiceManager.startService(intent);
                                }
                            }
                        }

                        // Runs for every non-null result, so the re-selection fields apply to one
                        // entry only.
                        clearCacheData();
                    }

                    @Override
                    public void onRpcException(int code, String errorMsg, String detail, Object... objects) {
                        getView().hideProgress();
                        getView().requireFocus();
                        // Company re-selection keeps barCode, oldPlatformId and extraParams, so a
                        // later enterOrderAfterChooseCompany can replay the same code. The dialog
                        // is skipped when detail is empty.
                        if (code == 20002 || code == 20001) {
                            //选择快递公司
                            showChooseCompanyDialog((EnterOrderRequestParams)objects[0], errorMsg, detail);
                        } else if (code == 20004) {
                            showUnRegistYtDialog(errorMsg);
                            getView().clearInput();
                            clearCacheData();
                        } else if (code == 20005) {
                            showForbiddenDialog(errorMsg);
                            clearCacheData();
                            getView().clearInput();
                        } else if (code == 10074) {
                            // Builds the chooser's request from the shop, the app's last
                            // coordinates and the points the original request sent.
                            EnterOrderRequestParams params = (EnterOrderRequestParams)objects[0];
                            //超范围接单
                            OrderOperationParams param = new OrderOperationParams();
                            param.recordType = 2;
                            param.shopId = shopId;
                            param.orderType = 7;
                            param.lat = DwdRiderApplication.lat;
                            param.lng = DwdRiderApplication.lng;
                            param.orderFlowGroupType = 1;
                            param.isExpress = 1;
                            param.points = params.points;
                            try {
                                // A null or non-numeric platformId throws NumberFormatException.
                                // It is only logged, leaving param.platformId unset.
                                param.platformId = Integer.valueOf(platformId);
                            } catch (NumberFormatException e) {
                                Log.d(TAG, "platformId is not numeric: " + platformId);
                            }
                            BeyondDistanceManager.chooseReasonByChannel((BaseActivity) context,"getDistanceReasonChannel",param);
                        } else if (code == 20008) {
                            // An empty detail ends here with the progress hidden and no message.
                            // Otherwise detail must be JSON with the dialogTitle, dialogContent
                            // and confirmButton keys.
                            if (TextUtils.isEmpty(detail)) {
                                return;
                            }
                            JSONObject jsonObject = JsonUtils.parseObject(detail);
                            String dialogTitle = jsonObject.getString("dialogTitle");
                            String dialogContent = jsonObject.getString("dialogContent");
                            String confirmText = jsonObject.getString("confirmButton");

                            ((BaseActivity) context).customAlert(dialogTitle, dialogContent, confirmText, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((BaseActivity) context).dismissProgressDialog();
                                }
                            }, "", null, true);
                        } else if(code == 20011){
                            // On confirm, the same params object is flagged with
                            // ignoreWaybillStatus = 1 and sent again through this method. The flag
                            // stays on that object, and the new call uses a fresh copy of this
                            // listener logic.
                            CustomDialog.showCustom((BaseActivity)context,detail, context.getString(R.string.dwd_confirm_cancel), context.getString(R.string.dwd_confirm), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    enterOrderRequestParams.ignoreWaybillStatus = 1;
                                    executeEnterOrderRequest(enterOrderRequestParams);
                                }
                            },false);
                        } else {
                            // Any other code shows the server message, plays the notify sound and
                            // resets both the input and the one-shot fields.
                            getView().toast(errorMsg, Toast.LENGTH_SHORT);
                            NotifyManager.getInstance().startAudio(context, 13, 0);
                            clearCacheData();
                            getView().clearInput();
                        }
                    }
                }, true, true);
    }

    /**
     * Resets only the re-selection fields. The distance fields are reset by
     * enterOrderAfterDistanceCallback.
     */
    private void clearCacheData() {
        oldPlatformId = "";
        extraParams = "";
    }

    @Override
    public void addItem(WaybillModel waybillModel) {
        if (adapter == null) {
            createAdapter();
        }
        // Both counters rise together for each row, so the prepared total stays the intent value
        // plus the entries.
        orderEnteredNum++;
        orderPrepared++;
        adapter.addFirstItem(waybillModel);
        getView().setEnteredOrderNum(orderEnteredNum);
        getView().setPreparedOrderNum(orderPrepared);
    }

    /** Creates and binds the list's adapter, whose drop button asks before a row is dropped. */
    private void createAdapter() {
        // dagger.Lazy returns the same instance on every get(), so a second call would not make a
        // new adapter.
        adapter = lazyAdapter.get();
        adapter.setDropEnable(true);
        adapter.setWaybillListener(new WaybillListAdapter.WaybillListener() {
            @Override
            public void onDropWaybillClick(final WaybillModel waybillModel) {
                if(waybillModel == null ){
                    return;
                }
                CustomDialog.showCustom(((BaseActivity)context),
                        context.getString(R.string.dwd_cancel_entry),
                        context.getString(R.string.dwd_cancel_enter_waybill_tips,waybillModel.waybillNo),
                        context.getString(R.string.dwd_i_think_again),
                        context.getString(R.string.dwd_determine_to_cancel),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dropWaybill(waybillModel);
                            }
                        });
            }
        });
        // Needs an attached view, because the adapter is set on the view's list here.
        getView().getListView().setAdapter(adapter);
    }

    private void dropWaybill(final WaybillModel waybillModel) {
        if(waybillModel == null){
            return ;
        }
        CancelExpressOrderParams params = new CancelExpressOrderParams();
        // The reason type and reason text are fixed for every drop from this list.
        params.reasonType = "83";
        params.reason = "本人取消(扫错件)";
        params.orderId = waybillModel.orderId;
        params.waybillNo = waybillModel.waybillNo;
        params.companyId = waybillModel.companyId;
        params.lat = DwdRiderApplication.lat;
        params.lng = DwdRiderApplication.lng;
        params.dispatchTime = waybillModel.dispatchTime;
        expressBffApiManager.execute(ExpressBffApiManager.EXCUTOR_CANCEL_EXPRESS_ORDER,
                params, new ApiListener<SuccessResult>() {
                    @Override
                    public void onRpcFinish(SuccessResult successResult, Object... objects) {
                        // Looks up the row by the echoed orderId and skips rows with no orderId.
                        // The first match removes the row, lowers both counters and stops. When
                        // nothing matches, the list and counters stay as they are.
                        if(objects != null && objects.length >0){
                            Object subObject = objects[0];
                            if(subObject instanceof CancelExpressOrderParams){
                                CancelExpressOrderParams cancelExpressOrderParams = (CancelExpressOrderParams)subObject;
                                LinkedList<WaybillModel> list = adapter.getList();
                                if(list != null && list.size() >0){
                                    for (WaybillModel model : list){
                                        if(model == null || TextUtils.isEmpty(model.orderId)){
                                            continue;
                                        }
                                        if(TextUtils.equals(model.orderId,cancelExpressOrderParams.orderId)){
                                            adapter.removeItem(waybillModel);
                                            orderEnteredNum--;
                                            orderPrepared--;
                                            getView().setEnteredOrderNum(orderEnteredNum);
                                            getView().setPreparedOrderNum(orderPrepared);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onRpcException(int errorCode, String errorMsg, String detail, Object... objects) {
                        // A failed cancel only shows the message. The row and the counters stay
                        // unchanged.
                        getView().toast(errorMsg);
                    }
                },true,true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
        // The keys written here must match those onRestoreInstanceState reads. The adapter saves
        // its rows only if it was already created.
        if (outState == null) {
            return;
        }
        outState.putString("platformId", platformId);
        outState.putString("platformName", platformName);
        outState.putInt("orderPrepared", orderPrepared);
        outState.putString("transporterId", transporterId);
        outState.putInt("orderEnteredNum", orderEnteredNum);
        outState.putString("transporterType", transporterType);
        outState.putString("oldPlatformId", oldPlatformId);
        outState.putString("shopId", shopId);
        outState.putString("barCode", barCode);
        outState.putString("extraParams", extraParams);
        if (adapter != null) {
            adapter.onSaveData(outState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        Log.d(TAG, "onRestoreInstanceState: orderEnteredNum->"+orderEnteredNum +"  orderPrepared->"+orderPrepared);
        if (bundle == null) {
            return;
        }
        // A missing key gives null for strings and 0 for the counters, because getString and
        // getInt return those defaults.
        platformId = bundle.getString("platformId");
        platformName = bundle.getString("platformName");
        orderPrepared = bundle.getInt("orderPrepared");
        orderEnteredNum = bundle.getInt("orderEnteredNum");
        transporterId = bundle.getString("transporterId");
        transporterType = bundle.getString("transporterType");
        oldPlatformId = bundle.getString("oldPlatformId");
        shopId = bundle.getString("shopId");
        barCode = bundle.getString("barCode");
        extraParams = bundle.getString("extraParams");

        // The adapter is created even if no rows were saved, so the list gets bound before
        // onRestoreData fills it.
        if (adapter == null) {
            createAdapter();
        }

        adapter.onRestoreData(bundle);
        getView().setPreparedOrderNum(orderPrepared);
        getView().setEnteredOrderNum(orderEnteredNum);
    }

    private void showChooseCompanyDialog(final EnterOrderRequestParams enterOrderRequestParams, String msg, final String extraMsg) {
        // With no detail there is nothing to hand to the re-selection page, so no dialog is shown.
        // The message reaches the dialog through runOnMainThread.
        if(enterOrderRequestParams == null || TextUtils.isEmpty(extraMsg)){
            return;
        }
        runOnMainThread(msg).subscribe(new Consumer<String>() {
            @Override
            public void accept(String msg) throws Exception {
                CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_choose_express_company), msg, "", "重新选择"
                        , null
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                chooseCompany(extraMsg);
                            }
                        }, false);
            }
        });
    }

    private void chooseCompany(String extraParams) {
        // The template's three %s are filled in order: the current platformId and name as
        // URL-encoded JSON, the URL-encoded extraParams, and record type "2". The finished path
        // then opens the page through FlashWeexManager.
        runOnMainThread("express/ReselectExpressView.js?originPlatform=%s&extraParams=%s&recordType=%s").map(new Function<String, String>() {
            @Override
            public String apply(String format) throws Exception {
                PlatformInfo platformInfo = new PlatformInfo();
                platformInfo.platformId = platformId;
                platformInfo.name = platformName;
                return String.format(format, urlEncode(JsonUtils.toJSONString(platformInfo)), urlEncode(extraParams),"2");
            }
        }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                FlashWeexManager.getInstance().startActivityFromWeex(context, string);
            }
        });
    }

    /**
     * Shows the server message in a forbidden-account dialog. The clearing of input and one-shot
     * fields happens at the call site.
     */
    private void showForbiddenDialog(final String msg) {
        runOnMainThread(msg).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_account_forbidden), msg, "", context.getString(R.string.i_know), null, null);
            }

        });
    }

    /**
     * Same shape as showForbiddenDialog, with a different title. Its caller also clears the input
     * and the one-shot fields.
     */
    private void showUnRegistYtDialog(final String msg) {
        runOnMainThread(msg).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                CustomDialog.showCustom((BaseActivity) context, context.getString(R.string.dwd_regist_yt_account), msg, "", context.getString(R.string.i_know), null, null);
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
