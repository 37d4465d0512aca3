/*
 * Lets a rider finish an order by typing or scanning a waybill number and choosing a courier
 * company, then submitting both. The order id comes in as an intent extra and is kept across
 * recreation through the saved state. The courier list comes from a JSON copy cached in shared
 * preferences or from a request. It is shown in a bottom popup whose wheel picker sets
 * selectedExpressName and selectedExpressCode. A finish reply posts events, plays a sound, drops
 * the order from the cancel manager and closes the screen with a refresh flag.
 */
package com.weldaro.rider.activity.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.common_util.KeyboardUtil;
import com.weldaro.phone.android.mobilesdk.common_util.preference.SharedPrefUtil;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.event.EventEnum;
import com.weldaro.rider.event.OrderListEvent;
import com.weldaro.rider.manager.NotifyManager;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.model.ExpressInfo;
import com.weldaro.rider.model.ExpressListResult;
import com.weldaro.rider.model.FinishOrderResult;
import com.weldaro.rider.model.FinishedOrderNumResult;
import com.weldaro.rider.rpc.RpcExcutor;
import com.weldaro.rider.ui.widget.LoopView;
import com.weldaro.rider.zxing.activity.HemaCaptureActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 输入运单号页面
 */
@EActivity(R.layout.dwd_waybill_num_enter)
public class WaybillNoEnterActivity extends BaseActivity {
    @ViewById(R.id.action_bar)
    TitleBar titleBar;
    @ViewById(R.id.dwd_waybill_number_edit_view)
    EditText waybillNumberEdit;
    @ViewById(R.id.dwd_express_view)
    TextView expressView;
    /**
     * Attributes of the activity window: alpha 0.3 and dim 0.5 while the popup shows, restored to
     * alpha 1 and dim 0 when it closes.
     */
    WindowManager.LayoutParams windowParams;
    /**
     * At most one popup at a time; dismissPopup sets this to null, so the next open builds a fresh
     * popup.
     */
    PopupWindow popupWindow;
    private RpcExcutor<FinishOrderResult> finishOrderExcutor;
    private RpcExcutor<ExpressListResult> expressListExcutor;

    /**
     * Name and code of the chosen courier, filled by the wheel picker; submit is refused while the
     * code is empty.
     */
    private String selectedExpressName;
    private String selectedExpressCode;
    /**
     * Last courier list shown or loaded from preferences, reused by the next open unless
     * DwdRiderApplication.isUpdateExpress forces a fetch.
     */
    private ExpressListResult expressList;
    private String orderId;
    /**
     * Set only in the finish-order reply handler; exitWithResult reads it to decide whether to
     * return RESULT_OK.
     */
    private boolean orderFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views exist; onRestoreInstanceState may replace it later with the saved
        // value.
        orderId = getIntent().getStringExtra("orderId");

        // A cached courier list lets the picker open without a request, unless
        // DwdRiderApplication.isUpdateExpress forces a fetch.
        if (SharedPrefUtil.contains(this, "EXPRESS_INFO_KEY")) {
            expressList = loadExpressInfo();
        }
    }

    /**
     * Runs once the views are bound and builds both executors; until then onClick finds them null
     * and takes its fallback branches.
     */
    @AfterViews
    void initViews() {
        titleBar.setTitleText(getString(R.string.dwd_waybill_num_enter));
        titleBar.setLeftGenericButtonVisiable(true);
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitWithResult();
            }
        });

        // Sends the order to finish; params[0] is the waybill number and params[1] the courier
        // code, in the order the confirm button passes them to startSync.
        finishOrderExcutor = new RpcExcutor<FinishOrderResult>(this, 0) {
            @Override
            public void onRpcFinish(FinishOrderResult result, Object[] onRpcStartParams) {
                handleFinishResult(result, onRpcStartParams);
            }

            @Override
            public Call<FinishOrderResult> excute(Object... params) {
                return rpcApi.finishOrder(DwdRiderApplication.getInstance().getCityId((Context) WaybillNoEnterActivity.this),
                        DwdRiderApplication.getInstance().getRiderId((Context) WaybillNoEnterActivity.this), orderId,
                        DwdRiderApplication.lat, DwdRiderApplication.lng, (String) params[0], (String) params[1],
                        0, "", "", "", "", "", "", "");
            }

            // A null response still plays the sound, removes the order, marks it finished and
            // exits; only the banner event, red packet event and toast need a response. The red
            // packet event is posted only when redPacketReward is above 0.
            public void handleFinishResult(FinishOrderResult response, Object... params) {
                if (response != null) {
                    FinishedOrderNumResult info = new FinishedOrderNumResult();
                    info.finishedOrderNum = response.finishedOrderNum;
                    info.reward = response.reward;
                    info.showBanner = response.showBanner;
                    info.totalOrderNum = response.totalOrderNum;
                    EventBus.getDefault().post(new OrderListEvent(info, EventEnum.NEW_COMER_BANNER));
                }

                if (response != null && response.redPacketReward > 0) {
                    EventBus.getDefault().post(new OrderListEvent(response.redPacketReward, EventEnum.SHOW_RED_PACKET_AWARD));
                }

                if (response != null) {
                    toast(response.successText, Toast.LENGTH_SHORT);
                }
                NotifyManager.getInstance().startAudio(WaybillNoEnterActivity.this, 10, 1);
                OrderCancelManager.removeOrder("", orderId);
                // Must be set before exitWithResult so the caller receives RESULT_OK with refresh
                // set to true.
                orderFinished = true;
                exitWithResult();
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String traceId, Object... onRpcStartParams) {
                // On failure the screen stays open and orderFinished stays false, so the rider can
                // correct the input and submit again.
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };


        // Fetches the courier list for this rider and city; the reply goes straight to
        // showExpressPopup, which also caches it.
        expressListExcutor = new RpcExcutor<ExpressListResult>(this) {
            @Override
            public void onRpcFinish(ExpressListResult result, Object[] onRpcStartParams) {
                handleExpressList(result, onRpcStartParams);
            }

            @Override
            public Call<ExpressListResult> excute(Object... params) {
                return rpcApi.viewExpressList(
                        DwdRiderApplication.getInstance().getRiderId((Context) WaybillNoEnterActivity.this),
                        DwdRiderApplication.getInstance().getCityId((Context) WaybillNoEnterActivity.this)
                );
            }

            public void handleExpressList(ExpressListResult response, Object... params) {
                showExpressPopup(response);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String traceId, Object... onRpcStartParams) {
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * Does nothing while a popup is already showing, so a double tap or a late reply cannot stack
     * popups. Otherwise it keeps and caches the list, even one that just came from the cache, then
     * hides the keyboard, dims the window, builds the picker and shows it at the bottom of the
     * screen.
     */
    private void showExpressPopup(ExpressListResult response) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            expressList = response;
            saveExpressInfo(response);
            //去掉软键盘
            KeyboardUtil.hideSoftInput(this, getCurrentFocus().getApplicationWindowToken());
            windowParams = getWindow().getAttributes();
            // These values take effect only at the setAttributes call below, after the picker
            // content is set up.
            windowParams.alpha = 0.3f;
            windowParams.dimAmount = 0.5f;
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.dwd_choose_bank, null);
            setupPopupViews(contentView, response);
            getWindow().setAttributes(windowParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            popupWindow.setContentView(contentView);
            popupWindow.setFocusable(true);
            // A tap outside closes the popup, and the dismiss listener below restores full alpha
            // and no dim.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowParams = getWindow().getAttributes();
                    windowParams.alpha = 1f;
                    windowParams.dimAmount = 0.0f;
                    getWindow().setAttributes(windowParams);
                }
            });
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            // Skips showing when the activity is already finishing.
            if (!isFinishing()) {
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the popup and restores the window before the activity is torn down.
        dismissPopup();
        super.onDestroy();
    }

    /**
     * Fills the wheel with courier names in list order, so wheel index i maps to response.list
     * index i. With an empty courier field item 0 is preselected; otherwise the entry whose name
     * equals the trimmed field text is. For example, with the list A, B, C and the field showing
     * B, the wheel goes to position 1 and B's name and code become the selection. With repeated
     * names the last match wins; with no match or an empty list the previous selection is kept.
     */
    private void setupPopupViews(View contentView, ExpressListResult response) {
        TextView cancel = (TextView) contentView.findViewById(R.id.dwd_cancel_select_province);
        TextView confirm = (TextView) contentView.findViewById(R.id.dwd_submit_select_province);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        final ArrayList<ExpressInfo> expressInfos = response.list;

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is shown; the code stays in selectedExpressCode for submit, and it
                // comes from the preselection below when the wheel is never moved.
                expressView.setText(selectedExpressName);
                dismissPopup();
            }
        });
        LoopView dwdBankView = (LoopView) contentView.findViewById(R.id.dwd_bank);
        dwdBankView.reset();
        dwdBankView.setListener(new LoopView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                // Ignores any wheel index past the end of the courier list.
                if (item < expressInfos.size()) {
                    ExpressInfo info = expressInfos.get(item);
                    selectedExpressName = info.name;
                    selectedExpressCode = info.code;
                }
            }
        });
        ArrayList nameList = new ArrayList();
        for (int i = 0, len = expressInfos.size(); i < len; i++) {
            ExpressInfo info = expressInfos.get(i);
            nameList.add(info.name);
        }
        if (nameList != null && nameList.size() != 0) {
            dwdBankView.setArrayList(nameList);
            if (TextUtils.isEmpty(expressView.getText())) {
                dwdBankView.setPosition(0);
                ExpressInfo info = expressInfos.get(0);
                selectedExpressName = info.name;
                selectedExpressCode = info.code;
            } else {
                for (int i = 0; i < nameList.size(); i++) {
                    if (((String) nameList.get(i)).equals(expressView.getText().toString().trim())) {
                        dwdBankView.setPosition(i);
                        ExpressInfo info = expressInfos.get(i);
                        selectedExpressName = info.name;
                        selectedExpressCode = info.code;
                    }
                }
            }
            dwdBankView.setTextSize(18.0f);

        }
    }

    /**
     * Does nothing when no popup is showing. It restores the window attributes itself, as the
     * dismiss listener also does, and clears popupWindow so the next open rebuilds it.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            windowParams = getWindow().getAttributes();
            windowParams.alpha = 1f;
            windowParams.dimAmount = 0.0f;
            getWindow().setAttributes(windowParams);
        }
    }


    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.dwd_goto_scan_view:
                    Intent intent = new Intent(this, HemaCaptureActivity.class);
                    // Type 1 hands the scanned code back as "result_data". The request code is not
                    // checked in onActivityResult, so any OK result with data fills the number field.
                    intent.putExtra(HemaCaptureActivity.TYPE_NUMBER, 1);
                    startActivityForResult(intent, 2002);
                    break;
                case R.id.dwd_express_layout:
                    // The cached list is used unless the application flag asks for a fresh one;
                    // the fetched reply then opens the popup.
                    if (expressList != null && !DwdRiderApplication.isUpdateExpress) {
                        showExpressPopup(expressList);
                    } else {
                        if (expressListExcutor != null) {
                            expressListExcutor.start();
                        } else {
                            toast(getString(R.string.please_try_again), Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case R.id.dwd_waybill_num_confirm_view:
                    if (finishOrderExcutor != null) {
                        // Input made only of whitespace trims to empty and shows the number tip.
                        // The courier check comes second, so with both missing only the number tip
                        // appears.
                        String number = waybillNumberEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(number)) {
                            toast(getString(R.string.dwd_manual_enter_serial_number_tip), Toast.LENGTH_SHORT);
                        } else if (TextUtils.isEmpty(selectedExpressCode)) {
                            toast(getString(R.string.dwd_express_empty_tips), Toast.LENGTH_SHORT);
                        } else {
                            finishOrderExcutor.startSync(number, selectedExpressCode);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra yields null, which leaves the number field empty.
            String barcode = data.getStringExtra("result_data");
            waybillNumberEdit.setText(barcode);
        }
    }

    /**
     * Stores the whole result as JSON under EXPRESS_INFO_KEY, the key that onCreate checks and
     * loadExpressInfo reads.
     */
    private void saveExpressInfo(ExpressListResult response) {
        String str = JSON.toJSONString(response);
        SharedPrefUtil.putString(this, "EXPRESS_INFO_KEY", str);
    }

    /**
     * Returns null for an empty stored string, so the next open of the picker fetches the list.
     */
    private ExpressListResult loadExpressInfo() {
        String str = SharedPrefUtil.getString(this, "EXPRESS_INFO_KEY");
        if (!TextUtils.isEmpty(str)) {
            return JsonUtils.parseObject(str, ExpressListResult.class);
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "ORDER" key must match the one read in onRestoreInstanceState.
        outState.putString("ORDER", orderId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved id replaces the one read from the intent.
        orderId = savedInstanceState.getString("ORDER");
    }

    /**
     * Without a finished order no result is set, so the caller sees RESULT_CANCELED.
     */
    private void exitWithResult() {
        if (orderFinished) {
            Intent intent = new Intent();
            intent.putExtra("refresh", true);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
