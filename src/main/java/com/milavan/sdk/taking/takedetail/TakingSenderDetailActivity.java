/*
 * Shows one courier pickup order and lets the courier act on it. The order id comes from the
 * intent URI or a task JSON extra, and the order is then loaded from the server and used to fill
 * the sender, receiver and timing views. A one-second CountDownTimer repaints the remaining pickup
 * time and background colour. An OrderStatusListener registered with ACCSPushManager reports
 * cancel, pay and number-submit events for the shown order. Buttons open a popup menu (modify
 * time, reassign, cancel), map navigation, a phone call, code entry through NumberPanel, or a
 * mail-number scan. The fields orderID and orderDetail are the shared state: click handlers, the
 * timer and the push callbacks all read them, and orderDetail is assigned only in
 * initViewsAndEvents.
 */
package com.milavan.sdk.taking.takedetail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.model.Booking;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.util.Times;
import com.milavan.sdk.common.widget.NumberPanel;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.TakingHelper;
import com.milavan.sdk.taking.api.InvalidateCancelParam;
import com.milavan.sdk.taking.api.OrderDetailParam;
import com.milavan.sdk.taking.api.TakeOrderParam;
import com.milavan.sdk.taking.api.TakingMenuSwitch;
import com.milavan.sdk.taking.api.TakingMenuSwitchParam;
import com.milavan.sdk.taking.entity.CancelOrderEntity;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.model.CancelReason;
import com.milavan.sdk.top.TopException;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.messagebox.MessageCenterManager;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;
import com.milavan.sdk.user.push.ACCSPushManager;
import com.litesuits.android.b.a;

import org.json.JSONObject;

import workflow.a.g;
import workflow.d;
import workflow.j;

/**
 * Implements OrderStatusObserver, so push callbacks for any order arrive here, and each callback
 * compares the incoming id with orderID before doing anything.
 */
public class TakingSenderDetailActivity extends ToolbarActivity implements View.OnClickListener, OrderStatusListener.OrderStatusObserver {
    private static final String TAG = "TakingSenderDetailActivity";
    private TextView toolbarTitle;//标题
    private Button exceptionButton;//异常
    private Button inputCodeButton;//输入信息
    private TextView orderNumText;
    private TextView senderNameText;
    private TextView senderAddressText;
    private TextView senderPhoneText;
    private TextView receiverNameText;
    private TextView receiverAddressText;
    private TextView receiverPhoneText;
    private Button navigateButton;
    private Button telButton;
    private TextView leftTimeText;
    private TextView orderWarnText;
    private NumberPanel numberPanel;
    /**
     * Id of the shown order: taken from the URI's order_id, replaced by task.orderId when the task
     * extra carries one, or taken from H5 result data while still null.
     */
    private String orderID;
    /**
     * Stays null until the first successful load, which is why the click handlers and the menu
     * refresh check it before use.
     */
    private Order orderDetail;
    /**
     * Built in findViews with all three menu buttons; loadingMenuSwitch makes the ones the server
     * enables visible.
     */
    private PopupWindow topMenu;
    /**
     * The single registered push listener; it is replaced on each load and unregistered on
     * destroy, cancel or number submission.
     */
    private OrderStatusListener orderListener;
    private boolean isFromTakingNeedTips;
    private Task task;
    /**
     * Non-null only while a timer is running; startTimerIfNeed and stopTimerIfNeed keep at most
     * one alive.
     */
    private CountDownTimer countDownTimer;
    /**
     * Container whose background colour signals normal, soon-overtime or overtime.
     */
    private View wrapView;

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_taking;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything else, because refresBookingTime below writes to leftTimeText
        // and wrapView.
        findViews();
        Uri data = getIntent().getData();
        if (data != null) {
            //任务ID
            data.getQueryParameter("task");
            //订单id
            orderID = data.getQueryParameter("order_id");
            // Calling equalsIgnoreCase on the literal avoids a NullPointerException when the
            // parameter is absent; any value other than "true" (in any case) gives false.
            isFromTakingNeedTips = "true".equalsIgnoreCase(data.getQueryParameter("from_taking"));
        }
        // The task's booking times give an early countdown display before the server answers.
        task = JSON.parseObject(getIntent().getStringExtra("task_json"), Task.class);
        if (task != null) {
            refresBookingTime(task);
            // A task with an order id overrides the id read from the URI.
            if (task.orderId != null) {
                orderID = task.orderId;
            }
        }
        // With no id from either source the activity closes; otherwise the detail load and the
        // menu-switch load start side by side.
        if (orderID == null) {
            finish();
            toast("无订单信息");
        } else {
            loadingOrderDetailFromServer(orderID);
            // Its callback may run before the detail arrives, while orderDetail is still null;
            // refreshMenuByOrderStatus accepts null, and initViewsAndEvents applies the status
            // rule again later.
            loadingMenuSwitch();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An H5 page such as modify-time returns here as a new intent carrying a "data" JSON
        // string.
        handleH5IntentData(intent);
    }


    private void handleH5IntentData(Intent intent) {
        try {
            String h5BackData = intent.getStringExtra("data");
            // If the extra is missing or is not valid JSON, the constructor throws and the catch
            // at the end ends the method without a reload.
            JSONObject jsonObject = new JSONObject(h5BackData);
            String order_id = jsonObject.optString("order_id");
            boolean modified = jsonObject.optBoolean("modified");
            a.c(TAG, "h5BackData: " + h5BackData);
            // When no order was known yet, the id from the H5 result is adopted and a reload is
            // forced.
            if (orderID == null) {
                if (order_id != null) {
                    modified = true;
                    orderID = order_id;
                } else {
                    finish();
                    toast("无订单信息");
                    return;
                }
            }
            // The detail is reloaded only when the page reports a change.
            if (modified) {
                loadingOrderDetailFromServer(orderID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the push manager from calling back into a destroyed activity.
        if (orderListener != null) {
            ACCSPushManager.unregisterListener(orderListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Together with onPause, this keeps the timer ticking only while the screen is visible.
        startTimerIfNeed(orderDetail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimerIfNeed();
    }

    @Override
    public void onCanceled(String orderId) {
        // Calling equalsIgnoreCase on the incoming id means a null orderID simply fails to match.
        if (orderId.equalsIgnoreCase(orderID)) {
            // The listener is unregistered before the activity finishes, so no further events
            // reach it; the detail page opens with the uncompleted list as its back page.
            ACCSPushManager.unregisterListener(orderListener);
            toast(R.string.cn_order_canceld);
            Routers.startTakingOrderDetail(activity, orderId, "taking_order_uncompleted_list");
            finish();
        }
    }

    @Override
    public void onPaied(String orderId) {
        // A payment only notifies the user; the activity stays open and keeps listening.
        if (orderId.equalsIgnoreCase(orderID)) {
            toast(R.string.cn_order_paied);
            Toast.makeText(MessageCenterManager.mContext,"",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNumberSubmited(String orderId) {
        if (orderId.equalsIgnoreCase(orderID)) {
            // Same exit path as onCanceled: unregister, notify, open the detail page, finish.
            ACCSPushManager.unregisterListener(orderListener);
            toast(R.string.cn_order_number_submited);
            Routers.startTakingOrderDetail(activity, orderId, "taking_order_uncompleted_list");
            finish();
        }
    }

    private void loadingMenuSwitch() {
        j.a().d(
                new TakingMenuSwitchParam()
                        .startAction())
                .e(new g<TopDataWrap<TakingMenuSwitch>>() {
                    @Override
                    public void end(TopDataWrap<TakingMenuSwitch> wrap) {
                        // Each flag can only make its button visible; a false flag leaves the
                        // button as the inflated layout set it.
                        TakingMenuSwitch data = wrap.data;
                        if (data.isModifyOpen) {
                            topMenu.getContentView().findViewById(R.id.modifyTimeButton).setVisibility(View.VISIBLE);
                        }
                        if (data.isRearrangeOpen) {
                            topMenu.getContentView().findViewById(R.id.reAssignButton).setVisibility(View.VISIBLE);
                        }
                        if (data.isCancelOpen) {
                            topMenu.getContentView().findViewById(R.id.cancelButton).setVisibility(View.VISIBLE);
                        }
                        // Reapplied after the menu changes so that a loaded order past the taking
                        // stage still hides the menu's entry button.
                        refreshMenuByOrderStatus(orderDetail);
                    }
                })
                .a(ApiHandler.defaultErrorListener())
                .a(ApiHandler.defaultCancelable(this))
                .h();
    }

    /**
     * The exception button is the only way to open topMenu, so hiding it removes every menu action
     * once the order has left the taking status; no line in this class shows it again.
     */
    private void refreshMenuByOrderStatus(Order order) {
        //异常操作 已接单的才能有异常操作
        if (order != null && !order.isNeedTakingStatus()) {
            exceptionButton.setVisibility(View.GONE);
        }
    }

    private void loadingOrderDetailFromServer(String orderId) {
        // Both callbacks dismiss this dialog, so it cannot stay on screen after the request ends.
        showProgressDialog("加载中...");
        j.a().d(
                new OrderDetailParam(orderId)
                        .startAction())
                .e(new g<TopDataWrap<OrderDetail>>() {
                    @Override
                    public void end(TopDataWrap<OrderDetail> wrap) {
                        dismissProgressDialog();
                        // If getOrderInfo yields null, initViewsAndEvents returns at once and the
                        // views keep their earlier state.
                        initViewsAndEvents(wrap.data.getOrderInfo());
                    }
                })
                .a(new d() {
                    @Override
                    public void onError(Throwable throwable) {
                        // The readable message comes from ApiHandler's exception handler;
                        // confirming the dialog closes the activity, because nothing can be shown
                        // without the order.
                        String errorMsg = ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg();
                        dismissProgressDialog();
                        dialogBuilder("加载失败", errorMsg).setPositiveButton(R.string.cn_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).create().show();
                    }
                })
                .a(ApiHandler.defaultCancelable(this))
                .h();
    }

    private void initViewsAndEvents(Order orderDetail) {
        // A null order changes nothing, so a reload that returns no order keeps the old display.
        if (orderDetail == null) {
            return;
        }
        this.orderDetail = orderDetail;
        if (isFromTakingNeedTips) {
            isFromTakingNeedTips = false;
        }
        // Server booking times now replace the ones first shown from the task extra.
        refresBookingTime(orderDetail);
        // Unregistering the old listener before registering a new one keeps exactly one listener
        // across repeated loads, such as H5 reloads or a successful take.
        if (orderListener != null) {
            ACCSPushManager.unregisterListener(orderListener);
        }
        orderListener = new OrderStatusListener(this);
        ACCSPushManager.registerListener(orderListener);
        //填充数据
        orderNumText.setText(orderDetail.getOrderId());
        Custom senderInfo = orderDetail.getSender();
        if (senderInfo != null) {
            String senderName = senderInfo.getName();
            // Names longer than 4 characters go through StringUtil.appendDot with 7, and the
            // sender texts switch to the cn_receiver_* sizes; a 5-character name triggers this, a
            // 4-character one does not.
            if (senderName != null && senderName.length() > 4) {
                senderName = StringUtil.appendDot(senderName, 7);
                senderNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.cn_receiver_name_phone));
                senderPhoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.cn_receiver_name_phone));
                senderAddressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.cn_receiver_address));
            }
            senderNameText.setText(senderName);
            senderPhoneText.setText(senderInfo.getPhone());
            String senderAddress = senderInfo.getProvName() + senderInfo.getCityName() + senderInfo.getAreaName() + senderInfo.getAddress();
            senderAddressText.setText(senderAddress);
        }
        Custom receicer = orderDetail.getReceiver();
        if (receicer != null) {
            String receiverName = receicer.getName();
            // Unlike the sender, every non-null receiver name goes through appendDot, and text
            // sizes are left unchanged.
            if (receiverName != null) {
                receiverName = StringUtil.appendDot(receiverName, 7);
            }
            receiverNameText.setText(receiverName);
            receiverPhoneText.setText(receicer.getPhone());
            String receiverAddress = receicer.getProvName() + receicer.getCityName() + receicer.getAreaName() + receicer.getAddress();
            receiverAddressText.setText(receiverAddress);
        }
        //底部输入信息 下一步按钮
        if (orderDetail.isNeedTakingStatus()) {
            inputCodeButton.setText(R.string.cn_button_input_code);
        } else if (orderDetail.isNeedSubmitMailNoStatus()) {
            inputCodeButton.setText(R.string.cn_button_submit_mail_no);
        } else if (orderDetail.isAlreadySubmitMailNoStatus()) {
            toast("订单已完成");
            Routers.startTakingOrderDetail(activity, orderID, "taking_order_uncompleted_list");
        }
        // The menu rule and the timer are refreshed after every load, including the local update
        // after a successful take.
        refreshMenuByOrderStatus(this.orderDetail);
        startTimerIfNeed(this.orderDetail);
    }

    /**
     * Chooses one of three windows from the current time. Example: start 10:00, end 11:00. At 9:30
     * the interval text shows. At 10:30 the remaining time is 1,800,000 ms, which is not below a
     * 600,000 ms warning interval, so the normal colour shows. At 10:55 it is 300,000 ms, so the
     * warning text and colour show. After 11:00 the overtime text shows.
     */
    private void refresBookingTime(Booking target) {
        if (target != null) {
            if (target.isNeedTakingStatus()) {
                // Uses the SDK's time instead of the device clock, so the windows match the
                // server's booking times.
                long now = CourierSDK.instance().getCurrentTimeMillis();
                if (now < target.carryoutStartTime) {
                    //未到揽收时间，展示时间区间
                    leftTimeText.setText(Times.described(target.carryoutStartTime, target.carryoutEndTime));
                    wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_normal));
                } else if (now < target.carryoutEndTime) {
                    //可揽收
                    int time = (int) (target.carryoutEndTime - now);
                    String formatLeftTime = Times.formatLeftTime(time);
                    if (time < target.timeoutWarningInterval) {
                        leftTimeText.setText(getString(R.string.cn_order_overtime_soon, formatLeftTime));
                        wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_orvertime_soon));
                    } else {
                        leftTimeText.setText(formatLeftTime);
                        wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_normal));
                    }
                } else {
                    //已超时
                    leftTimeText.setText(R.string.cn_order_overtime);
                    orderWarnText.setText(R.string.cn_order_overtime_punish);
                    wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_orvertime));
                    // Past the end the display no longer changes, so the per-second timer is
                    // cancelled.
                    stopTimerIfNeed();
                }
            } else if (target.isNeedSubmitMailNoStatus()) {
                //待提交单号
                if (target.takePackageTimestamp < target.carryoutEndTime) {
                    leftTimeText.setText(Times.formatLeftTime(target.takePackageSpendTime));
                } else {
                    orderWarnText.setText(R.string.cn_order_overtime_punish);
                    leftTimeText.setText(R.string.cn_order_overtime);
                    wrapView.setBackgroundColor(getResources().getColor(R.color.cn_color_order_orvertime));
                    stopTimerIfNeed();
                }
            }
        }
    }

    /**
     * Always cancels any running timer first, then starts a new one only while the current time is
     * before carryoutEndTime.
     */
    private void startTimerIfNeed(Order target) {
        stopTimerIfNeed();
        if (target != null) {
            if (CourierSDK.instance().getCurrentTimeMillis() < target.carryoutEndTime) {
                // A duration of Integer.MAX_VALUE ms (about 24.8 days) with a 1000 ms interval
                // makes it tick every second until cancelled, so onFinish has nothing to do.
                countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Reads the field rather than the parameter, so an order replaced by a
                        // later load is the one shown.
                        refresBookingTime(orderDetail);
                    }

                    @Override
                    public void onFinish() {

                    }
                };
                countDownTimer.start();
            }
        }
    }

    private void stopTimerIfNeed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the reference lets repeated stops and the check in startTimerIfNeed treat
            // the timer as gone.
            countDownTimer = null;
        }
    }

    private void findViews() {
        wrapView = findViewById(R.id.wrapView);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        leftTimeText = (TextView) findViewById(R.id.leftTimeText);
        orderWarnText = (TextView) findViewById(R.id.orderWarnText);
        senderPhoneText = (TextView) findViewById(R.id.senderPhoneText);
        senderAddressText = (TextView) findViewById(R.id.senderAddressText);
        senderNameText = (TextView) findViewById(R.id.senderNameText);
        receiverNameText = (TextView) findViewById(R.id.receiverNameText);
        receiverPhoneText = (TextView) findViewById(R.id.receiverPhoneText);
        receiverAddressText = (TextView) findViewById(R.id.receiverAddressText);
        exceptionButton = (Button) findViewById(R.id.exceptionButton);
        navigateButton = (Button) findViewById(R.id.navigateButton);
        telButton = (Button) findViewById(R.id.telButton);
        inputCodeButton = (Button) findViewById(R.id.inputCodeButton);

        // The activity is the single click listener for these views; onClick tells them apart by
        // comparing references.
        orderWarnText.setOnClickListener(this);
        exceptionButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        telButton.setOnClickListener(this);
        inputCodeButton.setOnClickListener(this);

        //top menu init
        View menuView = LayoutInflater.from(this).inflate(R.layout.cn_menu_taking_order_more, null);
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Menu actions read orderID and orderDetail when clicked, so they use the latest
                // loaded order.
                if (v.getId() == R.id.modifyTimeButton) {
                    //预计时间
                    Phoenix.navigation(activity, URLMaps.getTakingModifyTimePage())
                            .appendQueryParameter("order_id", orderID)
                            .start();
                } else if (v.getId() == R.id.reAssignButton) {
                    //重新指派
                    Phoenix.navigation(activity, URLMaps.getTakingRearrangePage())
                            .appendQueryParameter("backpage", "taking_order_uncompleted_list")
                            .appendQueryParameter("order_id", orderID)
                            .start();
                } else if (v.getId() == R.id.cancelButton) {
                    //取消订单
                    gotoCancelOrder(orderDetail);
                }
                // The popup closes after any menu click, even while the cancel check is still
                // running.
                topMenu.dismiss();
            }
        };
        menuView.findViewById(R.id.modifyTimeButton).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.reAssignButton).setOnClickListener(menuClickListener);
        menuView.findViewById(R.id.cancelButton).setOnClickListener(menuClickListener);
        topMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touchability lets a touch outside the popup
        // dismiss it.
        topMenu.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        topMenu.setFocusable(true);// 获得焦点
        topMenu.setTouchable(true); // 设置PopupWindow可触摸
        topMenu.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
    }

    @Override
    public void onClick(View v) {
        if (v == exceptionButton) {
            // The exception button toggles the popup, anchored below itself.
            if (!topMenu.isShowing()) {
                topMenu.showAsDropDown(v);
            } else {
                topMenu.dismiss();
            }
        } else if (v == navigateButton && orderDetail != null) {
            TakingHelper.navigationMap(this, orderDetail);
        } else if (v == telButton && orderDetail != null) {
            TakingHelper.callAliPhone(this, orderDetail.getSender());
        } else if (v == inputCodeButton && orderDetail != null) {
            takeOrSubmitOrder(orderDetail);
        } else if (v == orderWarnText) {
            Phoenix.navigation(activity, UserWebUrls.punish())
                    .start();
        }
    }

    /**
     * The NumberPanel is created on first use and then reused; its callback builds the take
     * request from the order passed on that first call.
     */
    private void takeOrSubmitOrder(final Order order) {
        if (order.isNeedTakingStatus()) {
            if (numberPanel == null) {
                numberPanel = new NumberPanel(this, new NumberPanel.NumberCallback() {
                    @Override
                    public void onComplete(String code) {
                        showProgressDialog("提交中...");
                        j.a().d(
                                new TakeOrderParam(order.getOrderId(), code, order.getSenderId())
                                        .startAction())
                                .e(new g<TopDataWrap<OrderDetail>>() {
                                    @Override
                                    public void end(TopDataWrap<OrderDetail> wrap) {
                                        // On success, only the pickup time spent and the status
                                        // code are copied into the current orderDetail, and the
                                        // redraw then switches the button label and the timer
                                        // display to match.
                                        numberPanel.dismiss();
                                        dismissProgressDialog();
                                        Order result = wrap.data.getOrderInfo();
                                        //手动更新取件耗时和状态
                                        orderDetail.takePackageSpendTime = result.takePackageSpendTime;
                                        orderDetail.statusCode = result.statusCode;
                                        initViewsAndEvents(orderDetail);
                                    }
                                })
                                .a(new d() {
                                    @Override
                                    public void onError(Throwable throwable) {
                                        dismissProgressDialog();
                                        String errorMsg = ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg();
                                        // On failure the panel stays open with the error, so the
                                        // code can be entered again.
                                        numberPanel.showError(errorMsg);
                                    }
                                })
                                .a(ApiHandler.defaultCancelable(activity))
                                .h();
                    }
                });
            }
            numberPanel.showPanel();
        } else if (order.isNeedSubmitMailNoStatus()) {
            //扫描输入单号
            Routers.startScanMailNoActivity(activity, order);
        } else {
            // Any other status shows its status code, and nothing is sent.
            toast("订单状态错误：" + order.statusCode);
        }
    }

    /**
     * Asks the server whether the order may be cancelled; success opens the cancel page with
     * can.cancel true and an entity holding the reasons, the receiver address and the receiver
     * name.
     */
    private void gotoCancelOrder(final Order order) {
        if (order != null) {
            j.a().d(new InvalidateCancelParam(order.getOrderId()).startAction()).e(new g<TopDataWrap<CancelReason>>() {
                @Override
                public void end(TopDataWrap<CancelReason> wrap) {
                    // The answer may arrive after the activity has stopped running; navigation is
                    // skipped then.
                    if (!isActivityRunning()) {
                        return;
                    }
                    CancelReason result = wrap.data;
                    if (result != null) {
                        CancelOrderEntity entity = new CancelOrderEntity();
                        entity.orderId = order.getOrderId();
                        entity.senderId = order.getSenderId();
                        entity.reasons = result.getReasons().getString();
                        entity.address = order.getReceiverAddress();
                        // A missing receiver leaves the name null.
                        entity.name = order.getReceiver() != null ? order.getReceiver().getName() : null;
                        Phoenix.navigation(activity, "taking_cancel_order")
                                .appendQueryParameter("order_id", order.getOrderId())
                                .thenExtra()
                                .putBoolean("extra.can.cancel", true)
                                .putSerializable("extra.cancel.order.entity", entity)
                                .start();
                        if (topMenu != null) {
                            topMenu.dismiss();
                        }
                    }
                }
            }).a(new d() {
                @Override
                public void onError(Throwable throwable) {
                    // Only a TopException opens the cancel page, with can.cancel false. Other
                    // errors show their message.
                    if (throwable instanceof TopException) {
                        TopException topException = (TopException) throwable;
                        // An empty sub_msg becomes null, so the cancel page receives a null fail
                        // reason instead of an empty one.
                        final String content = !TextUtils.isEmpty(topException.topError.sub_msg) ? topException.topError.sub_msg : null;
                        //错误提示
                        Phoenix.navigation(activity, "taking_cancel_order")
                                .appendQueryParameter("order_id", order.getOrderId())
                                .thenExtra()
                                .putBoolean("extra.can.cancel", false)
                                .putString("extra.fail.reason", content)
                                .start();
                        if (topMenu != null) {
                            topMenu.dismiss();
                        }
                    } else {
                        // Errors that are not TopException only show their handled message, and
                        // the user stays on this page.
                        toast(ApiHandler.createExceptionHandler(false).handleException(throwable).getErrorMsg());
                    }
                }
            }).a(ApiHandler.defaultCancelable(activity)).h();
        }
    }
}
