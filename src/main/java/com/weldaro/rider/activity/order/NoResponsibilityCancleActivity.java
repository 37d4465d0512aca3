/*
 * Shows the rider a no-fault cancel page for one order and sends the free-cancel request. initData
 * runs once the generated subclass has bound the views. It reads the order and the URL-encoded
 * cancel rules from Intent extras, fills the views, and starts a countdown when the rules ask for
 * one. The countdown is a Timer whose task posts ticks to a main-thread Handler, which redraws the
 * cancel button and disables it at zero. Tapping cancel goes through confirmCancel, which may
 * first show a deduction dialog, then cancelRpc; handleCancelResult picks the next screen from the
 * reply.
 */
package com.weldaro.rider.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milavan.wireless.cnmtop.CNMtopRequest;
import com.weldaro.phone.android.mobilesdk.common_rpc.MtopRpcExcutor;
import com.weldaro.phone.android.mobilesdk.common_ui.widget.TitleBar;
import com.weldaro.phone.android.mobilesdk.common_util.JsonUtils;
import com.weldaro.phone.android.mobilesdk.framework_api.app.ui.BaseActivity;
import com.weldaro.rider.R;
import com.weldaro.rider.activity.common.LauncherActivity_;
import com.weldaro.rider.activity.common.WebviewActivity_;
import com.weldaro.rider.app.DwdRiderApplication;
import com.weldaro.rider.dialog.CustomDialog;
import com.weldaro.rider.manager.OrderCancelManager;
import com.weldaro.rider.manager.UrlShared;
import com.weldaro.rider.model.OrderCancleInfo;
import com.weldaro.rider.model.OrderItem;
import com.weldaro.rider.model.OrderShopItem;
import com.weldaro.rider.model.SuccessResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NoResponsibilityCancleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built in initCancelRpc; each start(orderId) sends one cancelOrderFree request and reports to
     * onRpcFinish or onRpcException.
     */
    private MtopRpcExcutor<SuccessResult> cancelRpc;

    /**
     * Parsed from the "cancelIsFromOrderDetail" string extra with Boolean.valueOf, so only "true"
     * in any letter case gives true; it chooses between relaunching the launcher and returning a
     * result after a successful cancel, and is forwarded to the reason web page.
     */
    private boolean fromOrderDetail;
    /**
     * Order number used only for display in orderIdView; the request itself uses orderId, which
     * comes from the separate "orderId" extra.
     */
    private String orderIdStr;

    TitleBar titleBar;

    TextView pauseCancelView;

    TextView cancelOrderView;

    TextView knowRuleView;

    TextView orderIdView;

    TextView incomeView;

    TextView integralView;

    TextView shopNameView;

    TextView shopAddressView;

    TextView customerAddressView;

    TextView cancelTitleView;

    TextView cancelMessageView;

    private OrderCancleInfo cancelInfo;

    private OrderItem orderItem;
    private String orderId;
    /**
     * Seconds left before the cancel button is disabled; seeded from cancelInfo.restSeconds,
     * decremented on the Timer thread and read on the main thread by updateCountDownView.
     */
    private int remainingSeconds;
    private Timer countDownTimer;
    // 分别定义handler类型
    private final static int MSG_TICK = 1;
    //计时器任务
    private TimerTask countDownTask;

    // 更新倒计时显示
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_TICK is acted on; the handler is created with no Looper argument while the
            // activity is constructed, so updateCountDownView runs on the main thread even though
            // the tick comes from the Timer thread.
            if (msg.what == MSG_TICK) {
                updateCountDownView();
            }
        }
    };

    /**
     * Delay before the first tick and gap between ticks, both in milliseconds, so the label
     * changes once per second.
     */
    private long timerDelay = 1000;
    private long timerPeriod = 1000;
    /**
     * 1 means show a countdown; copied from cancelInfo.isCountDown. With no cancelInfo it stays 1,
     * so the countdown still runs from remainingSeconds 0 and the button is disabled at the first
     * tick, one second in.
     */
    private int countDownType = 1;

    /**
     * 计时器
     */
    private void scheduleCountDown() {
        // Timer and task are reused only while non-null; cancelCountDown nulls both because a
        // cancelled Timer or TimerTask cannot be scheduled again, so any later start needs a fresh
        // pair.
        if (countDownTimer == null) {
            countDownTimer = new Timer();
        }
        if (countDownTask == null) {
            countDownTask = new TimerTask() {
                @Override
                public void run() {
                    // The countdown stops when the decrement reaches 0. With
                    // restSeconds 3, ticks are posted at 1s, 2s and 3s, and the timer is cancelled
                    // after the third.
                    remainingSeconds = Math.max(0, remainingSeconds - 1);
                    // The tick is sent before the zero check so the last one, with 0 left, still
                    // reaches updateCountDownView and disables the button.
                    sendTick();
                    if (remainingSeconds == 0) {
                        cancelCountDown();
                    }
                }
            };
        }
        if (countDownTimer != null && countDownTask != null) {
            countDownTimer.schedule(countDownTask, timerDelay, timerPeriod);
        }
    }

    /**
     * Each call posts a new MSG_TICK that carries no count, so the handler reads remainingSeconds
     * at the moment it runs.
     */
    private void sendTick() {
        if (tickHandler != null) {
            Message message = new Message();
            message.what = MSG_TICK;
            tickHandler.sendMessage(message);
        }
    }

    /**
     * Called from the generated subclass's onViewChanged after every view field is bound;
     * updateViews and bindListeners need those views. Steps run in order: read extras, fill views,
     * maybe start the countdown, attach listeners, build cancelRpc.
     */
    void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            orderItem = new OrderItem();
            OrderShopItem shopInfo = new OrderShopItem();

            // Left false when the extra is missing or empty.
            if (!TextUtils.isEmpty(intent.getStringExtra("cancelIsFromOrderDetail"))) {
                fromOrderDetail = Boolean.valueOf(intent.getStringExtra("cancelIsFromOrderDetail"));
            }
            orderItem.id = intent.getStringExtra("orderId");
            orderIdStr = intent.getStringExtra("order_id_str_key");
            String cancelInfoStr = intent.getStringExtra("cancelInfo");
            String decodeInfoStr = cancelInfoStr;
            try {
                // A missing cancelInfo extra skips decoding and hands null to
                // JsonUtils.parseObject.
                if (decodeInfoStr != null) {
                    decodeInfoStr = URLDecoder.decode(decodeInfoStr, "utf-8");
                }
                cancelInfo = JsonUtils.parseObject(decodeInfoStr,OrderCancleInfo.class);

                // Each display extra is URL-decoded only when present; an absent one leaves its
                // OrderItem or shop field null.
                if (!TextUtils.isEmpty(intent.getStringExtra("income"))){
                    orderItem.income = URLDecoder.decode(intent.getStringExtra("income"), "utf-8");

                }
                if (!TextUtils.isEmpty(intent.getStringExtra("integral"))){
                    orderItem.integral = URLDecoder.decode(intent.getStringExtra("integral"), "utf-8");

                }
                if (!TextUtils.isEmpty(intent.getStringExtra("customerAddress"))){
                    orderItem.customerAddr = URLDecoder.decode(intent.getStringExtra("customerAddress"), "utf-8");

                }
                if (!TextUtils.isEmpty(intent.getStringExtra("shopName"))){
                    shopInfo.shopName = URLDecoder.decode(intent.getStringExtra("shopName"), "utf-8");

                }
                if (!TextUtils.isEmpty(intent.getStringExtra("shopAddress"))){
                    shopInfo.shopAddr = URLDecoder.decode(intent.getStringExtra("shopAddress"), "utf-8");
                }
                // Reached only if every decode above completes; an exception jumps past this,
                // leaving orderItem.shopInfo unset.
                orderItem.shopInfo = shopInfo;

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Without parsed rules, remainingSeconds stays 0 and countDownType stays 1.
            if (cancelInfo != null) {
                remainingSeconds = cancelInfo.restSeconds;
                countDownType = cancelInfo.isCountDown;
            }
            orderId = orderItem.id;
        }
        updateViews();
        // Only type 1 counts down; any other value leaves the button enabled with the plain label
        // for as long as the page is open.
        if (countDownType == 1) {
            scheduleCountDown();
        }
        bindListeners();
        initCancelRpc();
    }

    private void updateViews() {
        titleBar.setTitleText(getString(R.string.dwd_cancel_order));
        if (countDownType == 1) {
            // The label takes remainingSeconds through the dwd_cancel_order_time_tip format, so
            // with restSeconds 30 it starts at 30 and updateCountDownView rewrites it each second.
            cancelOrderView.setText(String.format(getString(R.string.dwd_cancel_order_time_tip), remainingSeconds));
        } else {
            cancelOrderView.setText(getString(R.string.dwd_cancel_order));
        }
        if (cancelInfo != null) {
            cancelTitleView.setText(cancelInfo.title);
            // The message is rendered as HTML; an empty message leaves the layout's own text.
            if (!TextUtils.isEmpty(cancelInfo.message)) {
                cancelMessageView.setText(Html.fromHtml(cancelInfo.message));
            }
        }
        if (orderItem != null) {
            orderIdView.setText(getString(R.string.dwd_order_id_placeholder, orderIdStr));
            incomeView.setText(orderItem.income);
            // The integral row is hidden when empty and shown with the value otherwise.
            if (TextUtils.isEmpty(orderItem.integral)) {
                integralView.setVisibility(View.GONE);
            } else {
                integralView.setText(orderItem.integral);
                integralView.setVisibility(View.VISIBLE);
            }
            if (orderItem.shopInfo != null) {
                shopNameView.setText(orderItem.shopInfo.shopName);
                shopAddressView.setText(orderItem.shopInfo.shopAddr);
            }
            customerAddressView.setText(orderItem.customerAddr);

        }

    }

    /**
     * 初始化取消单的rpc
     */
    private void initCancelRpc() {
        // params[0] is the orderId that confirmCancel passes to cancelRpc.start.
        cancelRpc = new MtopRpcExcutor<SuccessResult>(this, SuccessResult.class) {
            @Override
            public CNMtopRequest excute(Object... params) {
                CNMtopRequest request = new CNMtopRequest();
                request.setApiName("mtop.dwd.order.operation.gateway.jipei.cancelOrderFree");
                request.setVersion("1.0");
                // Request body: city and rider from the application, the order id passed to start,
                // and the static lat/lng converted with String.valueOf.
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("cityId", DwdRiderApplication.getInstance().getCityId());
                dataMap.put("riderId", DwdRiderApplication.getInstance().getRiderId());
                dataMap.put("orderId", params[0].toString());
                dataMap.put("lat", String.valueOf(DwdRiderApplication.lat));
                dataMap.put("lng", String.valueOf(DwdRiderApplication.lng));
                request.dataParams = dataMap;
                return request;
            }

            @Override
            public void onRpcFinish(SuccessResult result, Object... params) {
                // A null reply is dropped without any message; only non-null results reach
                // handleCancelResult.
                if (result == null) {
                    return;
                }
                NoResponsibilityCancleActivity.this.handleCancelResult(result);
            }

            @Override
            public void onRpcException(int errorCode, String errorMsg, String errorData, Object... params) {
                // Error handling is delegated to OrderCancelManager bound to this activity, with
                // an empty array instead of the call params; onDestroy detaches it again.
                OrderCancelManager.getInstance().bind(NoResponsibilityCancleActivity.this).onCancelOrderError(errorCode, errorMsg, new Object[0]);
            }
        };

    }

    /**
     * Shows successText, then takes one of three exits. isAppendOrder 1 opens the cancel-reason
     * web page (type 10060, with orderId and fromOrderDetail) and returns RESULT_OK. Otherwise a
     * page opened from order detail relaunches LauncherActivity_ with refresh=true and finishes
     * without setting a result, and any other caller gets RESULT_OK.
     */
    private void handleCancelResult(SuccessResult result) {
        toast(result.successText);
        if (result.isAppendOrder == 1) {
            Intent intent = new Intent(NoResponsibilityCancleActivity.this, WebviewActivity_.class);
            intent.putExtra("WEBVIEW_URL",
                    UrlShared.getString(NoResponsibilityCancleActivity.this,
                            "orderCancelReasonUrl"));
            intent.putExtra("is_from_order_detail",fromOrderDetail);
            intent.putExtra("WEBVIEW_TYPE", 10060);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            setResult(RESULT_OK);
            NoResponsibilityCancleActivity.this.finish();
        } else {
            // 跳转后刷新数据
            if (fromOrderDetail) {
                Intent intent = new Intent(NoResponsibilityCancleActivity.this, LauncherActivity_.class);
                intent.putExtra("refresh", true);
                startActivity(intent);
                NoResponsibilityCancleActivity.this.finish();
            } else {
                setResult(RESULT_OK);
                NoResponsibilityCancleActivity.this.finish();
            }
        }
    }

    private void updateCountDownView() {
        // Above zero only the label is redrawn; at zero the label shows 0 and the button is
        // disabled and recoloured with c5_dwd.
        if (remainingSeconds > 0) {
            StringBuffer stringBuffer = new StringBuffer(String.format(
                    getString(R.string.dwd_cancel_order_time_tip), remainingSeconds));
            cancelOrderView.setText(stringBuffer);
        } else if (remainingSeconds == 0) {
            cancelOrderView.setText(String.format(getString(R.string.dwd_cancel_order_time_tip), remainingSeconds));
            cancelOrderView.setEnabled(false);
            cancelOrderView.setTextColor(getResources().getColor(R.color.c5_dwd));
        }

    }

    private void bindListeners() {
        titleBar.setLeftGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoResponsibilityCancleActivity.this.finish();
            }
        });
        // All three views share this activity's onClick, which dispatches on view id.
        pauseCancelView.setOnClickListener(this);
        cancelOrderView.setOnClickListener(this);
        knowRuleView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id outside the three cases is ignored.
        switch (v.getId()) {
            case R.id.tv_cancle_order:
                confirmCancel();
                break;
            case R.id.tv_pause_cancle:
                finish();
                break;
            case R.id.tv_know_cancle_rule:
                openRuleWebView();
                break;
        }
    }

    private void openRuleWebView() {
        // Opens the rider rule page from the stored "riderRuleUrl" with the rule title and type
        // 10057.
        Intent intent = new Intent(NoResponsibilityCancleActivity.this, WebviewActivity_.class);
        intent.putExtra("WEBVIEW_URL",
                new StringBuffer().append(UrlShared.getString(this, "riderRuleUrl")).toString());
        intent.putExtra("WEBVIEW_TITLENAME_URL", this.getString(R.string.dwd_rider_manager_rule));
        intent.putExtra("WEBVIEW_TYPE", 10057);
        NoResponsibilityCancleActivity.this.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Cancels and clears both objects so scheduleCountDown can build fresh ones; parts already
     * cleared are skipped.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }


    private void confirmCancel() {
        // With isExceedLimit 1 the rider confirms through a dialog showing deductedMoney. The
        // first listener closes the dialog and the page without cancelling, and the second closes
        // it and sends the request. Otherwise the request goes straight out.
        if (cancelInfo != null && cancelInfo.isExceedLimit == 1) {
            CustomDialog.showCustom(NoResponsibilityCancleActivity.this, getString(R.string.dwd_cancel_order_dialog_tip, cancelInfo.deductedMoney),
                    getString(R.string.dwd_pause_cancle), getString(R.string.cancel_order_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog.close();
                            //关闭当前页面
                            NoResponsibilityCancleActivity.this.finish();


                        }
                    }, new View.OnClickListener() {
                        @Override
                        // 确认后仍下发取消单请求
                        public void onClick(View v) {
                            CustomDialog.close();
                            cancelRpc.start(orderId);
                        }
                    });
        } else {
            cancelRpc.start(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further scheduled ticks once the page is gone; the manager detach pairs with the
        // bind done in onRpcException.
        Timer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        OrderCancelManager.getInstance().detachFromActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are left to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
