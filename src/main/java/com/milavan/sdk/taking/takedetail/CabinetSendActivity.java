/*
 * Runs the courier screen for a cabinet send order, which moves through opening the cabinet,
 * inspecting the parcel and submitting the order. A cached Order is stored when the screen is
 * created and drawn on resume, and then replaced by a remote order-detail request. Each order
 * passes through reSetOrder, so mOrderData and the push listener hold the same object, and then
 * through updateStepView, whose status code picks the visible panel, the step indicator and the
 * timer mode. Open-cabinet and take-order actions set the status on mOrderData themselves and
 * redraw without fetching again. onCreate registers the push listener, the submit-order receiver
 * and the close broadcast, and onDestroy releases them.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonRequest;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.base.ImageCacheManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.OrderCacheHelper;
import com.milavan.sdk.common.helper.WVNavhelper;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.JsonUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.widget.CircleImageView;
import com.milavan.sdk.common.widget.TimeProgressView;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.SubmitOrderReceiverManager;
import com.milavan.sdk.taking.api.GetCabinetCodeResponse;
import com.milavan.sdk.taking.api.HttpUtils;
import com.milavan.sdk.taking.api.OpenCabinetParam;
import com.milavan.sdk.taking.widget.OrderAddressItemView;
import com.milavan.sdk.taking.widget.ToInspectCabinetView;
import com.milavan.sdk.taking.widget.ToOpenCabinetView;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.Date;
import java.util.TreeMap;

import org.json.JSONObject;

import workflow.OnErrorListener;
import workflow.Workflow;
import workflow.a.OnEndListener;

public class CabinetSendActivity extends HandlePushActivity {
    private static final String TAG = CabinetSendActivity.class.getSimpleName();
    private static final String CP_INFO_ITEMS_CONFIG = "test.json";
    public static final String PARAMS_ORDER_ID = "order_id";
    /**
     * Status codes that updateStepView dispatches on. Their numbers do not follow the screen's
     * order (open is 2, inspect is 10, taken is 5), so updateStepIndicator maps them to 10, 20 and
     * 30 before it compares them.
     */
    private static final long STEP_TO_OPEN_CABINET = 2;
    private static final long STEP_TAKEN_ORDER = 5;
    private static final long STEP_TO_INSPECT = 10;
    /**
     * Predicted date read from the order-detail response and copied back onto each fresh Order, so
     * it is kept when reSetOrder swaps the object; onCreate seeds it from the cached order.
     */
    @Deprecated
    private long mPredictGotDate;
    /**
     * Toggled by the drop-down button; it sets the mask, the address layout and the arrow icon
     * together.
     */
    private boolean mIsDropDown = false; // 是否处于下拉状态

    private ToInspectCabinetView toInspectCabinetView;
    private ToOpenCabinetView toOpenCabinetView;
    private LinearLayout submitOrderLl;
    private TextView tvDetailCode;
    private TextView tvInspectReason;
    private LinearLayout contrabandLl;
    private TextView cnCabinetOrder;
    private TextView tvContrabandDesc;
    private TextView mSubmitMailContentTitle; // 已完成内容标题

    private View processingTimeView;
    private View endTimeView;

    private Button submitOrderButton;

    private CircleImageView mAvatar;                  // 寄件人头像
    private TextView mSenderName;                     // 寄件人名字
    private TextView mSenderAddress;                 // 下单点地址信息
    private OrderAddressItemView mDropDownAddressItemView;
    private TextView mSubmitMailTimeText;
    private TextView mSubmitMailPayStatus;           // 计费状态文字描述
    private TextView mSubmitMailPriceText;           // 快递费用文字数字金额
    private TextView mStepOneIndicator;               // 开箱
    private TextView mStepTwoIndicator;               // 验货
    private TextView mStepThreeIndicator;             // 提交订单
    private ImageView mStepLineOne;                   // 第一根线
    private ImageView mStepLineTwo;                   // 第二根线
    private ImageView mDropDownButton;                // 下拉按钮
    private View mDropDownLayout;                     // 下拉后界面布局
    private View mDropMask;
    private Dialog mSuccessSubmitMailNoDialog;

    private WaitCollectPushListener pushListener;
    /**
     * The order-detail request in flight; both response callbacks set it back to null.
     */
    private JsonRequest mRequest;

    private static final String REQUEST_TAG_ORDER = "order_detail_request";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before setClickListener, because the listeners are attached to the
        // view fields that findViews fills.
        initToolbar();
        findViews();
        setClickListener();
        mOrderId = getIntentStringValueFromParam(getIntent(), PARAMS_ORDER_ID);
        // The push listener is built before reSetOrder, which writes the order into it; with these
        // steps swapped that call would throw NullPointerException.
        pushListener = new WaitCollectPushListener(this, mOrderId);

        // The cached order may be null; reSetOrder accepts that. It is only stored here, and
        // onResume draws it while the remote request below is still pending.
        Order cacheOrder = OrderCacheHelper.instance().getOrder(mOrderId);
        reSetOrder(cacheOrder);
        if (mOrderData != null) {
            mPredictGotDate = mOrderData.getPredictGotDate();
        }
        requestRemoteOrderData(mOrderId);
        // These three registrations are undone in onDestroy.
        SubmitOrderReceiverManager.register(this, mOrderId);
        registerCloseBroadcast();
        ACCSPushManager.registerListener(pushListener);
    }

    /**
     * Single path for swapping the current order, so mOrderData and the push listener's copy never
     * point at different objects.
     */
    public void reSetOrder(Order order) {
        mOrderData = order;
        pushListener.setOrderData(order);
    }


    private void initToolbar() {
        getToolbar().setNavigationIcon(R.drawable.cn_icon_black_back);
    }

    /**
     * Receiver for the local broadcast action registered below; unregisterCloseBroadcast removes
     * it in onDestroy.
     */
    private BroadcastReceiver mCloseReceiver = new CloseReceiver(this);
    private void registerCloseBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("milavan.cpsdk.close.activity");
        registerLocalReceiver(mCloseReceiver,filter);
    }

    /**
     * Shared error handler for the open-cabinet workflow: it reports the exception through
     * ApiHandler and hides the loading progress, so a failure never leaves the spinner showing.
     */
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public void onError(Throwable e) {
            ApiHandler.handleException(e);
            dismissLoadingProgress();
        }
    };

    private void findViews() {
        // 用户信息
        mAvatar = (CircleImageView)findViewById(R.id.cn_wait_collect_activity_header_avatar);
        mSenderName = (TextView)findViewById(R.id.cn_wait_collect_activity_header_name);
        mSenderAddress = (TextView)findViewById(R.id.cn_wait_collect_activity_header_sender_address);
        mCallPhoneButton = (ImageView) findViewById(R.id.cn_wait_collect_activity_header_call_phone);
        mDropDownAddressItemView = (OrderAddressItemView)findViewById(R.id.cn_wait_collect_activity_dropdown_address_item_view);
        mTimeProgressView = (TimeProgressView) findViewById(R.id.time_progress_view);
        mDropDownButton = (ImageView)findViewById(R.id.cn_wait_collect_activity_dropdown_button);
        mDropDownLayout = findViewById(R.id.cn_wait_collect_activity_order_address_info_layout);
        mDropMask = findViewById(R.id.cn_wait_collect_activity_dropdown_mask);
        // 流程步骤
        mStepOneIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_one);
        mStepTwoIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_two);
        mStepThreeIndicator = (TextView) findViewById(R.id.cn_wait_collect_activity_step_three);
        mStepOneIndicator.setText(R.string.cn_open_cabinet_take_order);
        mStepTwoIndicator.setText(R.string.cn_check_order);
        mStepThreeIndicator.setText(R.string.cn_submit_order_short);
        mStepLineOne = (ImageView)findViewById(R.id.cn_wait_collect_activity_step_line_one);
        mStepLineTwo = (ImageView)findViewById(R.id.cn_wait_collect_activity_step_line_two);
        // Progress View
        mPickBagTimeText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_pickbag_time);
        mSubmitMailTimeText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_time);
        mSubmitMailPayStatus = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_pay_status);
        mSubmitMailPriceText = (TextView) findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_price);
        // The progress indicator starts hidden; showEndTimeView hides it again when the order is
        // taken.
        mTimeProgressView.setIsDrawIndicator(false);
        mTimeoutTag = (TextView) findViewById(R.id.timeout_tip);

        toOpenCabinetView = findViewById(R.id.to_open_cabinet_view);
        toInspectCabinetView = findViewById(R.id.to_inspect_view);
        submitOrderLl = findViewById(R.id.submit_order_ll);
        tvDetailCode = findViewById(R.id.tv_detail_code);
        tvInspectReason = findViewById(R.id.tv_inspect_reason);
        // HTML markup colours part of the hint, so it goes through Html.fromHtml rather than plain
        // setText.
        String tvReasonText = "请拆包检验包裹，若出现<font color='#ff7333'>水果生鲜、易碎等违禁品</font>";
        tvInspectReason.setText(Html.fromHtml(tvReasonText));
        contrabandLl = findViewById(R.id.contraband_ll);
        cnCabinetOrder = findViewById(R.id.cn_cabinet_order);
        cnCabinetOrder.setVisibility(View.VISIBLE);

        processingTimeView = findViewById(R.id.cn_wait_collect_activity_content_info_pickbag);
        endTimeView = findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail);
        submitOrderButton = findViewById(R.id.cn_submit_order_button);
        tvContrabandDesc = findViewById(R.id.tv_contraband_desc);
        mSubmitMailContentTitle = findViewById(R.id.cn_wait_collect_activity_content_info_submit_mail_title);
    }

    private void setClickListener() {
        toOpenCabinetView.onOpenCabinet(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "opened");
                // A click before any order is loaded does nothing.
                if (mOrderData != null) {
                    showLoadingProgress();
                    // On success the status is set to STEP_TO_INSPECT locally and the inspect
                    // panel is drawn at once, with no new detail request; failures go to
                    // errorListener.
                    Workflow.instance()
                            .submit(new OpenCabinetParam(mOrderData.getOrderId())
                                    .startAction())
                            .then(new OnEndListener() {
                                @Override
                                public void end(Object result) {
                                    dismissLoadingProgress();
                                    mOrderData.setStatusCode((int) STEP_TO_INSPECT);
                                    updateStepView(mOrderData, STEP_TO_INSPECT);
                                }
                            })
                            .setErrorListener(errorListener)
                            .setCancelable(ApiHandler.defaultCancelable(activity))
                            .execute();
                }
            }
        });
        toInspectCabinetView.onReject(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "reject");
                // The reject page receives the courier's cp code from the signed-in user together
                // with this order id.
                User user = CourierSDK.instance().accountService().userInfo();
                Phoenix.navigation(CabinetSendActivity.this,
                        "taking_cabinet_reject")
                        .appendQueryParameter("cp_code", user.getCpCode())
                        .appendQueryParameter("order_id", mOrderId)
                        .appendQueryParameter("pageName", "Page_CNDTakingSDK_Reject")
                        .start();
            }
        });
        toInspectCabinetView.onConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "takePackage");
                // Same guard as opening the cabinet: nothing is sent without a loaded order.
                if (mOrderData == null) {
                    return;
                }
                showLoadingProgress();
                // Request parameters go in a sorted TreeMap holding the API method name, order id
                // and sender id.
                TreeMap<String, String> takeOrder = new TreeMap<>();
                takeOrder.put("order_id", mOrderData.getOrderId());
                takeOrder.put("sender_id", mOrderData.getSenderId());
                takeOrder.put("method", "milavan.guoguo.graborder.takeorderwithoutpcode");
                JsonRequest requestOrder = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                        "milavan_guoguo_graborder_takeorderwithoutpcode_response", takeOrder,
                        new CPJsonObjectRequest.RequestHandler() {
                            @Override
                            public void onResponseSuccess(JSONObject jsonObject) {
                                dismissLoadingProgress();
                                // Only the take-package time is copied from the returned
                                // order_info; the rest of mOrderData is kept, and setting
                                // STEP_TAKEN_ORDER switches to the submit panel and the final
                                // timer view.
                                Order order = JSON.parseObject(jsonObject.optJSONObject("order_info").toString(), Order.class);
                                if (order != null) {
                                    mOrderData.setStatusCode((int) STEP_TAKEN_ORDER);
                                    mOrderData.setTakePackageTime(order.getTakePackageTime());
                                    updateStepView(mOrderData, STEP_TAKEN_ORDER);
                                }
                            }

                            @Override
                            public void onResponseFailed(SimpleMsg simpleMsg) {
                                dismissLoadingProgress();
                                Toast.makeText(CabinetSendActivity.this, simpleMsg.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        });
                // Caching is off, so every tap reaches the server.
                requestOrder.setShouldCache(false);
                CourierSDK.instance().requestQueue().add(requestOrder);
            }
        });
        toInspectCabinetView.onReOpenCabinet(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingProgress();
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "openedAgain");
                HttpUtils.getInstance().getCabinetCode(CabinetSendActivity.this, mOrderId, new HttpUtils.Callback() {
                    @Override
                    public void onSuccess(final GetCabinetCodeResponse msg) {
                        dismissLoadingProgress();
                        // Status 3 opens the dialog that shows the new cabinet code (type 0),
                        // status 2 opens the contact-the-sender dialog (type 1), and any other
                        // status only toasts its description.
                        if (msg.statusCode == 3) {
                            showGetReOpenCodeDialog(0, msg);
                        } else if (msg.statusCode == 2) {
                            showGetReOpenCodeDialog(1, msg);
                        } else {
                            Toast.makeText(CabinetSendActivity.this, msg.statusDesc, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        dismissLoadingProgress();
                        ApiHandler.createExceptionHandler().handleException(t).getErrorMsg();
                    }
                });
            }
        });
        submitOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current order, which may still be null, to the mail-number scanning
                // screen.
                Routers.startScanMailNoActivity(activity, mOrderData);
            }
        });
        findViewById(R.id.cn_link_punish_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WVNavhelper.gotoWVWebView(CabinetSendActivity.this, UserWebUrls.punish());
            }
        });
        mDropDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One flag drives mask, layout and icon, so the three always match.
                mIsDropDown = !mIsDropDown;
                mDropMask.setVisibility(mIsDropDown ? View.VISIBLE :View.GONE);
                mDropDownLayout.setVisibility(mIsDropDown ? View.VISIBLE : View.GONE);
                mDropDownButton.setImageResource(mIsDropDown ? R.drawable.cn_close_up_selector : R.drawable.cn_drop_down_selector);
            }
        });
        tvContrabandDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDTakingSDK_ToTake", "contraband");
                WVNavhelper.gotoWVWebView(CabinetSendActivity.this, UserWebUrls.cabinetOrderDesc());
            }
        });
    }
    /**
     * Builds the reopen dialog in one of two forms. Type 0 shows the cabinet code in the string
     * resource, keeps a single dismiss button and also writes the code into tvDetailCode, so the
     * page shows the new code after the dialog closes. Any other type shows statusDesc, hides that
     * button and reveals a row with a dismiss button and a call button that dials the order's
     * sender.
     */
    private void showGetReOpenCodeDialog(int type, GetCabinetCodeResponse msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.cn_reopen_cabinet_dialog, null);
        final TextView codeView = view.findViewById(R.id.open_cabinet_code);
        builder.setView(view);
        // Declared final before the listeners are made, so the anonymous listeners can capture it
        // and close it.
        final Dialog dialog;
        dialog = builder.create();

        Button openCabinetCodeSucceedBtn = view.findViewById(R.id.button_cabinet_opened);
        TextView tvDialogTip = view.findViewById(R.id.tv_dialog_tip);
        if (type == 0) {
            codeView.setText(getString(R.string.reopen_cabinet_code, msg.cabinetCode));
            openCabinetCodeSucceedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvDetailCode.setText(msg.cabinetCode);
        } else {
            codeView.setText(msg.statusDesc);
            tvDialogTip.setText(R.string.cn_contact_sender_tip);
            openCabinetCodeSucceedBtn.setVisibility(View.GONE);
            view.findViewById(R.id.dialog_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.not_contact_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(mOrderData.getSender());
                    dialog.dismiss();
                }
            });
        }
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }



    @Override
    protected int getOverTimeModeType() {
        return 0;
    }

    @Override
    protected long getToSubmitOrderNum() {
        // Tells the base activity which status code means the order is taken and ready to submit.
        return STEP_TAKEN_ORDER;
    }

    @Override
    public void updateHeaderInfo(final Order order) {
        // A null order leaves the header unchanged.
        if (order == null) {
            return;
        }
        final Custom sender = order.getSender();
        if (sender != null) {
            mAvatar.setImageUrl(sender.getAvatarUrl(), ImageCacheManager.getInstance().getImageLoader());
            mSenderName.setText(sender.getName());
            mSenderAddress.setText(sender.getBoxAddress());
            // The call button is bound to this sender, so each header refresh binds it again to
            // the latest order's sender.
            mCallPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(sender);
                }
            });
        }
        mDropDownAddressItemView.setValue(order, true, true);
        // The box open code feeds both the open-cabinet panel and the detail code text; the reopen
        // dialog may later overwrite the latter.
        toOpenCabinetView.setOpenCabinetCode(order.getBoxOpenCode());
        tvDetailCode.setText(order.getBoxOpenCode());
    }

    @Override
    protected void updateStepView(Order order, long type) {
        if (order == null) {
            return;
        }
        reSetOrder(order);
        updateStepIndicator(type);
        if (type == STEP_TO_OPEN_CABINET) {
            showToOpenCabinet();
            showProcessingTimeView(order);
        } else if (type == STEP_TO_INSPECT) {
            showToInspectCabinetView();
            showProcessingTimeView(order);
        } else if (type == STEP_TAKEN_ORDER) {
            showSubmitOrderView();
            showEndTimeView(order);
            hideTimeoutTag();
        } else if (type == 40) {
            gotoOrderDetailPage();
        }
    }

    /**
     * Final timer state for a taken order: it hides the running timer and shows the cost title
     * with the on-time or overtime label, the pay status and the recorded duration.
     */
    private void showEndTimeView(Order order) {
        processingTimeView.setVisibility(View.GONE);
        endTimeView.setVisibility(View.VISIBLE);
        String result = order.isTakePackageOnTime() ? "按时" : "超时";
        mSubmitMailContentTitle.setText(getString(R.string.cn_take_order_cost, result));
        // 更新完结状态
        updatePayStatusText(order);
        // 更新计时显示
        mSubmitMailTimeText.setText(grayLeadingZeros(order.getTakePackageDurationDesc()));
        // Stops the ticking runnable so it cannot overwrite the final duration text.
        mHandle.removeCallbacks(mCalculateTimeRunnable);
        // The bar is frozen at its maximum with no shade or indicator; reverse mode follows the
        // on-time flag.
        mTimeProgressView.setReverseMode(order.isTakePackageOnTime());
        mTimeProgressView.setIsDrawProgressShadeEffect(false);
        mTimeProgressView.setIsDrawIndicator(false);
        mTimeProgressView.animateCancel();
        mTimeProgressView.setIsDrawProgressKeepMax(true);
        mTimeProgressView.invalidate();
    }
    /**
     * Live timer for the open and inspect steps. The window is (carryoutEndTime −
     * carryoutStartTime) / 1000, for example 1,800,000 ms gives 1800 s. A window of zero or less
     * returns after the visibility switch and leaves the bar untouched.
     */
    private void showProcessingTimeView(Order order) {
        processingTimeView.setVisibility(View.VISIBLE);
        endTimeView.setVisibility(View.GONE);
        long impossibleSeconds = (order.carryoutEndTime - order.carryoutStartTime) / 1000;
        if (impossibleSeconds <= 0) {
            return;
        }
        mTimeProgressView.setMax((int) impossibleSeconds);
        long spendSeconds = (new Date().getTime() - order.carryoutStartTime) / 1000;
        // Clamped at zero in case the device clock is earlier than the start time.
        spendSeconds = Math.max(spendSeconds, 0);
        if (order.isTakePackageOnTime()) {
            long progress = spendSeconds >= 0 ? spendSeconds : 0;
            // On time: with 600 s spent of 1800, remainderSeconds is 1200, and the bar animates
            // from 600 toward 1800 over 1200 × 1000 ms while the posted runnable ticks the text.
            remainderSeconds = impossibleSeconds - spendSeconds;
            mTimeProgressView.setReverseMode(true);

            //计时和进度的计算
            long finalStartTime = impossibleSeconds - progress;
            mTimeProgressView.animateProgress(progress, impossibleSeconds, (int)finalStartTime * 1000);
            mHandle.post(mCalculateTimeRunnable);
        } else {
            // Overtime: remainderSeconds holds the time past the window, for example 2000 s spent
            // gives 200. The bar is held full and the text renders 0.
            remainderSeconds = spendSeconds - impossibleSeconds;
            showTimeout();
            mTimeProgressView.setReverseMode(false);
            mTimeProgressView.setIsDrawProgressKeepMax(true);
            mTimeProgressView.setIsDrawProgressShadeEffect(false);
            mPickBagTimeText.setText(renderTimeText(0));
        }
    }

    /**
     * Each of these three panel methods sets all five views, so exactly one action panel is
     * visible; the inspection hint and contraband row show only while inspecting.
     */
    private void showToInspectCabinetView() {
        toOpenCabinetView.setVisibility(View.GONE);
        toInspectCabinetView.setVisibility(View.VISIBLE);
        submitOrderLl.setVisibility(View.GONE);
        // 检查提示
        tvInspectReason.setVisibility(View.VISIBLE);
        contrabandLl.setVisibility(View.VISIBLE);

    }
    private void showToOpenCabinet() {
        toOpenCabinetView.setVisibility(View.VISIBLE);
        toInspectCabinetView.setVisibility(View.GONE);
        submitOrderLl.setVisibility(View.GONE);
        tvInspectReason.setVisibility(View.GONE);
        contrabandLl.setVisibility(View.GONE);
    }
    private void showSubmitOrderView() {
        toOpenCabinetView.setVisibility(View.GONE);
        toInspectCabinetView.setVisibility(View.GONE);
        submitOrderLl.setVisibility(View.VISIBLE);
        tvInspectReason.setVisibility(View.GONE);
        contrabandLl.setVisibility(View.GONE);
    }

    /**
     * Price views appear only when the status is STEP_TAKEN_ORDER and the real price is above
     * zero. The amount shown is the real price plus the added price to two decimals, so 12.5 plus
     * 3 gives 15.50 after the currency sign.
     */
    private void updatePayStatusText(Order order) {
        if (order != null) {
            if (order.getStatusCode() == STEP_TAKEN_ORDER && order.getRealPrice() > 0) {
                mSubmitMailPayStatus.setVisibility(View.VISIBLE);
                mSubmitMailPriceText.setVisibility(View.VISIBLE);
                mSubmitMailPriceText.setText(String.format("\uffe5%.2f", order.getRealPrice() + order.getAddedPrice()));
            } else {
                mSubmitMailPayStatus.setVisibility(View.GONE);
                mSubmitMailPriceText.setVisibility(View.GONE);
            }
        }
    }

    private void updateStepIndicator(long statusCode) {
        // Maps each status to a rank of 10, 20 or 30 so that ">=" reads as "reached this step"; −1
        // leaves the indicators untouched.
        int code = -1;
        if (statusCode == STEP_TO_OPEN_CABINET) {
            code = 10;
        } else if (statusCode == STEP_TO_INSPECT) {
            code = 20;
        } else if (statusCode == STEP_TAKEN_ORDER) {
            code = 30;
        }
        if (code >= 0) {
            Resources resources = getResources();
            Drawable finish = resources.getDrawable(R.drawable.cn_sequence_flow_step_finish);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to the
            // minimum size here; without this the icon would have zero size.
            finish.setBounds(0, 0, finish.getMinimumWidth(), finish.getMinimumHeight());
            // Step 1
            mStepOneIndicator.setEnabled(true);
            mStepTwoIndicator.setEnabled(false);
            mStepThreeIndicator.setEnabled(false);
            mStepOneIndicator.setCompoundDrawables(finish, null, null, null);
            mStepLineOne.setImageResource(R.drawable.cn_sequence_flow_line_doing);
            if (code >= 20) {
                // step 2
                mStepTwoIndicator.setEnabled(true);
                mStepTwoIndicator.setCompoundDrawables(finish, null, null, null);
                mStepLineOne.setImageResource(R.drawable.cn_sequence_flow_line_done);
                mStepLineTwo.setImageResource(R.drawable.cn_sequence_flow_line_doing);
                if (code >= 30) {
                    // step 3
                    mStepThreeIndicator.setEnabled(true);
                    mStepThreeIndicator.setCompoundDrawables(finish, null, null, null);
                    mStepLineTwo.setImageResource(R.drawable.cn_sequence_flow_line_done);
                }
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.cn_activity_cabinet_send;
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer runnable and the bar animation so neither touches views after destroy,
        // and dismisses any open dialog before it can leak its window.
        mHandle.removeCallbacks(mCalculateTimeRunnable);
        if (mTimeProgressView != null) {
            mTimeProgressView.animateCancel();
        }
        if (mSuccessSubmitMailNoDialog != null) {
            mSuccessSubmitMailNoDialog.dismiss();
            mSuccessSubmitMailNoDialog = null;
        }
        // Releases the three registrations made in onCreate.
        ACCSPushManager.unregisterListener(pushListener);
        SubmitOrderReceiverManager.unregister();
        unregisterCloseBroadcast();
    }
    private void unregisterCloseBroadcast() {
        if (mCloseReceiver != null) {
            unregisterLocalReceiver(mCloseReceiver);
        }
    }

    @Override
    protected void requestRemoteOrderData(final boolean isCall, String orderId) {
        // Shows a blocking progress dialog; each response path dismisses it.
        showProgressDialog("加载中...");
        mRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_guoguo_graborder_queryorderdetailinfo_response", getOrderRequestParams(orderId), new CPJsonObjectRequest.RequestHandler() {
            public void onResponseSuccess(JSONObject jSONObject) {
                // Cleared first so the field never refers to a finished request.
                mRequest = null;
                try {
                    dismissProgressDialog();
                    OrderDetail orderDetail = JSON.parseObject(jSONObject.toString(), OrderDetail.class);
                    if (orderDetail != null) {
                        // The predicted date is kept in the field and stamped onto the new order,
                        // then the order is cached, and the timeout interval, header and steps are
                        // drawn from the order's own status code.
                        mPredictGotDate = orderDetail.getPredictGotDate();
                        Order orderInfo = orderDetail.getOrderInfo();
                        // Runs even when orderInfo is null, which clears mOrderData, so the click
                        // handlers that check it will then do nothing.
                        reSetOrder(orderInfo);
                        if (orderInfo != null) {
                            orderInfo.setPredictGotDate(mPredictGotDate);
                            OrderCacheHelper.instance().updateOrderStatus(orderInfo);
                            updateTimeoutWarningInterval(orderInfo);
                            updateHeaderInfo(orderInfo);
                            updateStepView(orderInfo, orderInfo.getStatusCode());

                            Custom sender = orderInfo.getSender();
                            // Only the isCall variant dials, and only when a sender is present;
                            // canRequest is cleared before calling.
                            if (isCall && sender != null) {
                                canRequest = false;
                                callPhone(orderInfo.getSender());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onResponseFailed(SimpleMsg simpleMsg) {
                try {
                    mRequest = null;
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), simpleMsg.getMsg(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The tag lets the Volley queue cancel this request as a group; caching is off so each
        // load is fresh.
        mRequest.setTag(REQUEST_TAG_ORDER);
        mRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mRequest);
    }

    @Override
    public void requestRemoteOrderData(final String orderId) {
        // The ordinary refresh never dials the sender.
        requestRemoteOrderData(false, orderId);
    }

    protected TreeMap<String, String> getOrderRequestParams(String orderId) {
        TreeMap<String, String> orderParams = new TreeMap<>();
        // The detail query needs only the API method name and the order id.
        orderParams.put("method", "milavan.guoguo.graborder.queryorderdetailinfo");
        orderParams.put("order_id", orderId);
        return orderParams;
    }

    @Override
    public String getPageName() {
        // Same page name as the statistics hits sent from the click handlers.
        return "Page_CNDTakingSDK_ToTake";
    }

    private String getMockString() {
        // Reads the asset file named by CP_INFO_ITEMS_CONFIG through JsonUtil.
        return JsonUtil.getInstance(this).getJsonFromAssetFile(CP_INFO_ITEMS_CONFIG);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Draws the header and steps from the current order on every resume, including the first
        // one after onCreate, which shows the cached order before the remote response arrives.
        if (mOrderData != null) {
            updateHeaderInfo(mOrderData);
            updateStepView(mOrderData, mOrderData.getStatusCode());
        }
    }
}
