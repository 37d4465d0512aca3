/*
 * Binds one delivery order to a list row and runs the row's actions: selecting, opening details,
 * texting or calling the receiver, adding a phone number, resending an SMS and finishing the
 * order. The click handlers set up in setupViews read the order and position stored by the last
 * setData call, so a row must be bound before it is tapped. Selection changes and finished orders
 * are announced by broadcasts. Phone updates go through the presenter, which reports back through
 * onUpdatePhoneSuccess or onUpdatePhoneFailed. Tag statistics are sent from setData, gated by two
 * preference dates and two per-holder sets.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.phoenix.IntentReceiver;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.util.CPUtil;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.sdk.taking.widget.ServiceOrderLinearLayout;
import com.milavan.sdk.util.SendMessageUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Also acts as the presenter's view. Every visual state is rebuilt in setData, so a recycled
 * holder shows no leftovers from its previous order.
 */
public class DeliveryOrderListViewHolder extends BaseViewHolder implements DeliveryOrderContract.View {
    private static final String TAG = DeliveryOrderListViewHolder.class.getSimpleName();
    /**
     * Extra key under which notifyCheckStateChanged puts the order's poi id.
     */
    public static final String KEY_GROUP_ID = "keyGroupId";

    /**
     * Only TYPE_FROM_ORDER is ever compared. Any other entranceType, including the default 0, logs
     * statistics under the scan page name.
     */
    public static final int TYPE_FROM_ORDER = 1;
    public static final int TYPE_FROM_SCAN = 2;

    private ImageView mCheckState;
    private TextView mNotifyCount;

    private TextView mReceiverName;
    private TextView mReceiverAddress;
    private TextView mDistance;


    private TextView mLabel;

    private TextView mCategory;
    private View mCategoryLayout;

    private View mOrderCell;
    private View mSendMessageAction;
    private View mMakePhoneCallAction;
    private View mAddPhone;

    private Dialog mAddPhoneDialog;

    private DeliveryOrderContract.Presenter mPresenter;
    private DeliveryOrder mDeliveryOrder;
    private int mPosition;

    private Activity mContext;

    private LinearLayout checkStateLl, label_ll;
    private View dividerView, topDividerView;
    private ServiceOrderLinearLayout service_ll;
    private ImageView tag_image_view;

    private int entranceType;

    /**
     * Both preferences hold the yyyyMMdd date last written by setData. They are read once, when
     * this holder's fields are initialised, so a later write does not affect holders already
     * built.
     */
    private String tagTime = PreferencesUtils.getString("ORDER_TAG", "");
    private String nowTime = DateTimeUtil.getNowString("yyyyMMdd");
    private String timeOutTag = PreferencesUtils.getString("TIME_OUT_TAG", "");
    /**
     * These sets stay null unless the stored date was empty or not today at construction, and null
     * turns tag statistics off for this holder. Each holder has its own sets, so they skip repeat
     * hits only across rebinds of the same holder, matched by DeliveryOrder's equals and hashCode.
     */
    private Set<DeliveryOrder> posSet = null;
    private Set<DeliveryOrder> tagSet = null;
    private boolean isCanLongClick = true;

    public DeliveryOrderListViewHolder(Context context, ViewGroup parentView, int layout) {
        super(context, parentView, layout);
        mContext = (Activity) context;

        // Example: ORDER_TAG is empty, so posSet is created. Once a bind writes today's date,
        // holders built later the same day find an equal value and keep posSet null.
        if (TextUtils.isEmpty(tagTime) || !tagTime.equals(nowTime)) {
            posSet = new HashSet<>();
        }

        if (TextUtils.isEmpty(timeOutTag) || !timeOutTag.equals(nowTime)) {
            tagSet = new HashSet<>();
        }
        setupViews();
        // The presenter is built with this view. mPresenter is only assigned through setPresenter,
        // and the add-phone flow calls mPresenter.updatePhone.
        new DeliveryOrderPresenter(this);
    }

    /**
     * Gates showCategory, hideCategory, and everything in setItemEnabled except long-click
     * enabling.
     */
    private boolean isNeedShowCategory = true;

    public void setNeedShowCategory(boolean isNeedShowCategory) {
        this.isNeedShowCategory = isNeedShowCategory;
    }

    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    private void setupViews() {
        mCheckState = (ImageView) findViewById(R.id.check_state);
        mNotifyCount = (TextView) findViewById(R.id.notify_count);
        mReceiverName = (TextView) findViewById(R.id.receiver_name);
        mReceiverAddress = (TextView) findViewById(R.id.receiver_address);
        mDistance = (TextView) findViewById(R.id.distance);
        mLabel = (TextView) findViewById(R.id.label);
        mCategory = (TextView) findViewById(R.id.category);
        mCategoryLayout = findViewById(R.id.category_layout);
        mOrderCell = findViewById(R.id.order_cell);

        mSendMessageAction = findViewById(R.id.action_send_message);
        mMakePhoneCallAction = findViewById(R.id.action_make_phone_call);

        mAddPhone = findViewById(R.id.add_phone);

        checkStateLl = (LinearLayout) findViewById(R.id.check_state_ll);
        dividerView = findViewById(R.id.divider_view);
        topDividerView = findViewById(R.id.top_divider_view);

        label_ll = (LinearLayout) findViewById(R.id.label_ll);
        service_ll = (ServiceOrderLinearLayout) findViewById(R.id.service_ll);
        tag_image_view = (ImageView) findViewById(R.id.tag_image_view);

        sms_send_status = (TextView) findViewById(R.id.sms_send_status);
        resend_tv = (TextView) findViewById(R.id.resend_tv);
        // Resends the SMS whose id the bound order reports as failed. The button is visible only
        // in the fail state, shown by onSmsSendFail.
        resend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSendMessage();
            }
        });

        // The statistics hit is sent on every tap. The selection flips only if checkOrderStatus
        // lets the order through.
        checkStateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkOrderStatus(true);
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSelect");
            }
        });

        mOrderCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_details_click");
                // Mail number, order id and position are passed both as query parameters and as
                // intent extras, so the target can read either form.
                Phoenix.navigation(getContext(), "delivery_order_detail")
                    .appendQueryParameter("mail_number", mDeliveryOrder.getMailNo())
                    .appendQueryParameter("order_id", mDeliveryOrder.getOrderId())
                    .appendQueryParameter("orderPosition", String.valueOf(mPosition))
                    .thenExtra()
                        .putString("mail_number", mDeliveryOrder.getMailNo())
                        .putString("order_id", mDeliveryOrder.getOrderId())
                        .putInt("orderPosition", mPosition)
                    .ifIntentNonNullSendTo(new IntentReceiver() {
                        @Override
                        public void onReceived(@NonNull Intent intent) {
                            // Request code 1002 sends the result to the hosting Activity's
                            // onActivityResult, not to this holder.
                            mContext.startActivityForResult(intent, 1002);
                        }
                    });
            }
        });

        mOrderCell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when long press is turned off leaves the event unconsumed.
                boolean hasEvented = false;
                if (isCanLongClick) {
                    hasEvented = true;
                    finishOrder();
                }
                return hasEvented;
            }
        });


        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeliveryOrder.getMailNo();
            }
        });

        mSendMessageAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        mMakePhoneCallAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePhoneCall();
            }
        });


        // The dialog edits mDeliveryOrder. On confirm, the order it returns is handed to the
        // presenter for upload.
        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (entranceType == TYPE_FROM_ORDER) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "addPhone");
                }
                AddPhoneDialog.OnOrderUpdatedListener onOrderUpdatedListener = new AddPhoneDialog.OnOrderUpdatedListener() {
                    @Override
                    public void onUpdated(DeliveryOrder order) {
                        // The progress dialog stays up until onUpdatePhoneSuccess or
                        // onUpdatePhoneFailed dismisses it.
                        showProgressDialog("上传中...");
                        mPresenter.updatePhone(order);
                    }
                };
                // Kept in a field so that onUpdatePhoneSuccess can close it after the upload.
                mAddPhoneDialog = new AddPhoneDialog(v.getContext())
                        .setOrder(mDeliveryOrder)
                        .setOnOrderUpdatedListener(onOrderUpdatedListener)
                        .show();
            }
        });

    }


    private TextView sms_send_status;
    private TextView resend_tv;

    /**
     * The order is marked as sending (0) right after the request is issued. The callbacks then
     * overwrite it with 1 or 3. They act on the order the request was made for, and update the
     * views only while that order is still bound to the holder.
     */
    private void reSendMessage() {
        final DeliveryOrder order = mDeliveryOrder;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_sendrepeat_response", getResendParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(final JSONObject response) {
                if (order == mDeliveryOrder) {
                    onSmsSendSuccess();
                }
                order.setLastSmsStatus(1);
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                if (order == mDeliveryOrder) {
                    onSmsSendFail();
                }
                order.setLastSmsStatus(3);
            }
        });

        // With Volley caching off, every resend goes to the network instead of being answered from
        // a stored response.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);

        mDeliveryOrder.setLastSmsStatus(0);
        onSmsSending();

    }

    /**
     * Unlike the success and fail states, this does not change sms_send_status visibility. The
     * text shows only if the view is already visible.
     */
    private void onSmsSending() {
        sms_send_status.setText(R.string.cn_sms_sending);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_text_gray));
        resend_tv.setVisibility(View.GONE);
    }

    private void onSmsSendSuccess() {
        sms_send_status.setText(R.string.cn_sms_send_success);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.text_content));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.GONE);
    }

    private void onSmsSendFail() {
        sms_send_status.setText(R.string.cn_sms_send_fail);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_send_fail));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.VISIBLE);
    }

    /**
     * TreeMap keeps the keys in sorted order. repeat_id is the order's failed SMS id as a decimal
     * string.
     */
    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("method", "milavan.yima.sms.sendrepeat");
        paramsMap.put("repeat_id", Long.toString(mDeliveryOrder.getFailedSmsId()));
        return paramsMap;
    }

    private boolean isVisibleOf(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Only acts when the layout is currently visible and categories are turned on. Otherwise the
     * layout is left as it is.
     */
    public void hideCategory() {
        if (isVisibleOf(mCategoryLayout) && isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when categories are turned off, so the text is not updated either.
     */
    public void showCategory(String category) {
        if (isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.VISIBLE);
            mCategory.setText(category);
        }
    }

    /**
     * Set order data to views.
     */
    public void setData(DeliveryOrder order, int position) {
        // Page type 0 never matches 3, so an order with a service detail shows the service layout.
        setData(order, position, 0);
    }

    /**
     * Sets every view from the order, and some steps write back to the order: the checked flag
     * and, through the statistic sets, preference dates. Passing orderStatusPageType 3 forces the
     * label path even when a service detail exists.
     */
    public void setData(DeliveryOrder order, int position, int orderStatusPageType) {
        mPosition = position;
        mDeliveryOrder = order;
        setNotification(mDeliveryOrder.getNotificationCount());

        // A missing name or address gets its own placeholder. When both are missing, one combined
        // placeholder goes in the address view and the name view is hidden.
        boolean isEmptyReceiverName = StringUtil.isEmpty(mDeliveryOrder.getReceiverName());
        boolean isEmptyReceiverAddress = StringUtil.isEmpty(mDeliveryOrder.getReceiverAddress());

        if (!isEmptyReceiverName) {
            mReceiverName.setVisibility(View.VISIBLE);
            mReceiverName.setText(mDeliveryOrder.getReceiverName());
        } else {
            mReceiverName.setVisibility(View.VISIBLE);
            mReceiverName.setText(getResources().getString(R.string.cn_empty_receiver_name));
        }
        if (!isEmptyReceiverAddress) {
            mReceiverAddress.setText(mDeliveryOrder.getReceiverAddress());
        } else {
            mReceiverAddress.setText(getResources().getString(R.string.cn_empty_receiver_address));
        }

        if (isEmptyReceiverName && isEmptyReceiverAddress) {
            mReceiverAddress.setText(R.string.cn_empty_receiver_info);
            mReceiverName.setVisibility(View.GONE);
        }


        // Distance is in meters. Example: 850 shows "850m"; 1500 becomes 1.5 and shows "1.5km";
        // 12000 shows "12km". Values above 9,999,000 show ">9999km", and 0 or less shows nothing.
        if (mDeliveryOrder.getDistance() > 0) {
            if (mDeliveryOrder.getDistance() < 1000) {
                mDistance.setText(mDeliveryOrder.getDistance() + "m");
            } else {
                double distance = mDeliveryOrder.getDistance() / 1000.0d;
                if (distance <= 9999) {
                    mDistance.setText(new DecimalFormat("#.#").format(distance) + "km");
                } else {
                    mDistance.setText(">9999km");
                }
            }
        } else {
            mDistance.setText("");
        }

        // Changes the model itself, so an order without a phone number can never stay selected.
        if (!mDeliveryOrder.hasPhoneNumber()) {
            mDeliveryOrder.setChecked(false);
        }
        if (mDeliveryOrder.isChecked()) {
            mCheckState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
        }

        // A service detail takes the row's tag area instead of the labels. Otherwise the user's
        // own words come first, then the first receiver label, or nothing.
        if (mDeliveryOrder.getServiceDetail() != null && orderStatusPageType != 3) {
            label_ll.setVisibility(View.GONE);
            service_ll.setVisibility(View.VISIBLE);
            service_ll.setData(mDeliveryOrder.getServiceDetail(), mDeliveryOrder.getStatus());
        } else {
            service_ll.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mDeliveryOrder.getUserWord())) {
                mLabel.setText(mDeliveryOrder.getUserWord());
                mLabel.setVisibility(View.VISIBLE);
                label_ll.setVisibility(View.VISIBLE);
            } else {
                if (mDeliveryOrder.receiverLabelList != null &&
                        mDeliveryOrder.receiverLabelList.labels != null &&
                        mDeliveryOrder.receiverLabelList.labels.size() > 0) {
                    mLabel.setVisibility(View.VISIBLE);
                    label_ll.setVisibility(View.VISIBLE);
                    // Only the first receiver label is shown and tracked.
                    String message = mDeliveryOrder.receiverLabelList.labels.get(0);
                    mLabel.setText(message);
                    // Writing today's date makes holders built later today keep posSet null. This
                    // holder keeps tracking with its own set.
                    if (posSet != null) {
                        PreferencesUtils.putString("ORDER_TAG", nowTime);
                        setTagTrack(mDeliveryOrder, message);
                    }

                } else {
                    mLabel.setVisibility(View.GONE);
                    label_ll.setVisibility(View.GONE);
                }
            }
        }
        // Status 0 gets the active icon and color, and any other status gets the grey pair.
        // setCompoundDrawables draws nothing unless bounds are set first, hence setBounds.
        if (mDeliveryOrder.getStatus() == 0) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.cn_to_delivery_order_message);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLabel.setTextColor(getContext().getResources().getColor(R.color.delivery_user_message));
            mLabel.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.cn_to_delivery_order_message_grey);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mLabel.setTextColor(getContext().getResources().getColor(R.color.delivery_text_grey));
            mLabel.setCompoundDrawables(drawable, null, null, null);
        }

        // Only status 0 rows stay long-clickable and fully enabled.
        if (mDeliveryOrder.getStatus() == 0) {
            setItemEnabled(true);
        } else {
            setItemEnabled(false);
        }

        // Checks the phone string directly, which may differ from the hasPhoneNumber() check
        // above.
        boolean hasPhoneNumber = !StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone());
        toggleActions(hasPhoneNumber);

        String labelType = null;
        OrderLabel orderLabel = null;
        // On any parse failure, orderLabel can stay null and labelType stays null, so every later
        // check treats the order as having no label.
        if (mDeliveryOrder.getOrderLabel() != null) {
            try {
                orderLabel = JSON.parseObject(mDeliveryOrder.getOrderLabel(), OrderLabel.class);
                labelType = orderLabel.getType();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }


        String expireLabelType = null;
        if (!TextUtils.isEmpty(mDeliveryOrder.getExpireLabel())) {
            expireLabelType = mDeliveryOrder.getExpireLabel();
        }


        // Status 0 shows only the orange-label icon. Other statuses pick an icon from the station
        // service code: 112 shows cn_chest, 104 shows cn_relay, anything else hides it.
        if (mDeliveryOrder.getStatus() == 0) {
            if (mDeliveryOrder.isOrangeLabel()) {
                tag_image_view.setVisibility(View.VISIBLE);
                tag_image_view.setImageResource(R.drawable.cn_chengnuoda);
            } else {
                tag_image_view.setVisibility(View.GONE);
            }
        } else {
            if (orderLabel != null && orderLabel.getStationServiceCode() == 112) {
                tag_image_view.setVisibility(View.VISIBLE);
                tag_image_view.setImageResource(R.drawable.cn_chest);
            } else if (orderLabel != null && orderLabel.getStationServiceCode() == 104) {
                tag_image_view.setVisibility(View.VISIBLE);
                tag_image_view.setImageResource(R.drawable.cn_relay);
            } else {
                tag_image_view.setVisibility(View.GONE);
            }
        }


        // Three cases, each hit at most once per order in this holder. A type label on a non-zero
        // status logs overtime plus cabinet (code 112) or post. An expire label with no type logs
        // overtime. A type label with no expire label logs cabinet or post.
        if (!TextUtils.isEmpty(labelType) && mDeliveryOrder.getStatus() != 0) { //超时和柜投
            if (tagSet != null) {
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!tagSet.contains(mDeliveryOrder)) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_overtimetag");
                    if (orderLabel.getStationServiceCode() == 112) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_cabinettag");
                    } else {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_posttag");
                    }
                    tagSet.add(mDeliveryOrder);
                }
            }
        } else if (!TextUtils.isEmpty(expireLabelType) && TextUtils.isEmpty(labelType)) {//超时
            if (tagSet != null) {
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!tagSet.contains(mDeliveryOrder)) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_overtimetag");
                    tagSet.add(mDeliveryOrder);
                }
            }
        } else if (TextUtils.isEmpty(expireLabelType) && !TextUtils.isEmpty(labelType)) {
            if (tagSet != null) {
                PreferencesUtils.putString("TIME_OUT_TAG", nowTime);
                if (!tagSet.contains(mDeliveryOrder)) {
                    if (orderLabel.getStationServiceCode() == 112) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_cabinettag");
                    } else {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_posttag");
                    }
                    tagSet.add(mDeliveryOrder);
                }
            }
        }


        // Status values 0, 1 and 3 map to sending, success and fail. Status 2 or a negative value
        // hides both views. Other values leave the views as the previous bind left them.
        int smsStatus = mDeliveryOrder.getLastSmsStatus();
        if (smsStatus == 2 || smsStatus < 0) {
            sms_send_status.setVisibility(View.GONE);
            resend_tv.setVisibility(View.GONE);
        } else if (smsStatus == 0) {
            onSmsSending();
        } else if (smsStatus == 1) {
            onSmsSendSuccess();
        } else if (smsStatus == 3) {
            onSmsSendFail();
        }

    }

    private void setLeftMargin(View view, int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
    }

    /**
     * Expects posSet to be non-null; the only caller checks that. The extra argument is 86,400,000
     * ms, one day.
     */
    private void setTagTrack(DeliveryOrder order, String message) {
        if (!posSet.contains(order)) {
            Map<String, String> args = new HashMap<>();
            args.put("tag", message);
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "showComplaintTag", args, 24 * 60 * 60 * 1000L);
            posSet.add(order);
        }
    }

    /**
     * With no phone, only the add button is visible. With a phone, only the SMS and call actions
     * are visible.
     */
    private void toggleActions(boolean hasPhoneNumber) {
        if (!hasPhoneNumber) {
            setVisible(mAddPhone);
            setInvisible(mSendMessageAction);
            setInvisible(mMakePhoneCallAction);
        } else {
            setInvisible(mAddPhone);
            setVisible(mSendMessageAction);
            setVisible(mMakePhoneCallAction);
        }
    }

    private void setVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides with GONE, but only when the view is VISIBLE, so a view already INVISIBLE stays
     * INVISIBLE.
     */
    private void setInvisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Long-click follows enabled in every case. Text, row enabling, action alpha and the check
     * icon change only when categories are turned on; alpha is skipped below Honeycomb, where
     * setAlpha is missing.
     */
    public void setItemEnabled(boolean enabled) {
        mOrderCell.setLongClickable(enabled);
        if (isNeedShowCategory) {
            mReceiverName.setEnabled(enabled);
            mReceiverAddress.setEnabled(enabled);
            itemView.setEnabled(enabled);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mSendMessageAction.setAlpha(enabled ? 1 : 0.5f);
                mMakePhoneCallAction.setAlpha(enabled ? 1 : 0.5f);
            }
            mCheckState.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Zero or a negative count clears the text instead of showing a zero count.
     */
    private void setNotification(int notificationCount) {
        if (notificationCount <= 0) {
            mNotifyCount.setText("");
        } else {
            mNotifyCount.setText("已通知" + notificationCount + "次");
        }
    }

    /**
     * Returns true when SendMessageUtils.checkOrderFailed reports no failure. With check true it
     * also flips the selection, updates the icon and broadcasts the change; with check false it
     * only reports.
     */
    private boolean checkOrderStatus(boolean check) {
        boolean shouldCheck = false;
        if (!SendMessageUtils.checkOrderFailed(getContext(), mDeliveryOrder)) {

            if (check) {
                mDeliveryOrder.setChecked(!mDeliveryOrder.isChecked());
                if (mDeliveryOrder.isChecked()) {
                    mCheckState.setImageResource(R.drawable.cn_icon_checked);
                } else {
                    mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
                }
                notifyCheckStateChanged();
            }

            shouldCheck = true;
        }

        return shouldCheck;
    }

    /**
     * Listeners get the poi id so they can recount selections for that group.
     */
    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        intent.putExtra(KEY_GROUP_ID, mDeliveryOrder.getPoiId());
        getContext().sendBroadcast(intent);
    }

    /**
     * The order id is left out when no order is bound. The broadcast is still sent.
     */
    private void notifyOrderFinished() {
        Intent intent = new Intent("order_finished");
        if (mDeliveryOrder != null) {
            intent.putExtra("order_id", mDeliveryOrder.getOrderId());
        }
        getContext().sendBroadcast(intent);
    }

    /**
     * The statistic is logged before validation, so taps with no phone number are counted too.
     */
    private void sendMessage() {
        if (entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSMS");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleSMS");
        }
        if (mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkOrderStatus(false)) {
            SendMessageUtils.sendMessage(mContext, mDeliveryOrder);
        }
    }

    /**
     * On confirm, the status update request is sent; the finished broadcast follows only once the
     * server has accepted it.
     */
    public void finishOrder() {
        // Logged as soon as the dialog opens, even if the user then cancels.
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "manuallycompleted");
        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        CustomDialog dialog = builder.setTitle("是否完成订单?")
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmToFinishOrder();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create(R.layout.cn_custom_dialog_blue);
        dialog.show();


    }

    /**
     * On failure the user gets a toast only, and no broadcast is sent, so the order stays in the
     * list.
     */
    private void confirmToFinishOrder() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_order_status_update_response", getTakeMonetParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                notifyOrderFinished();
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                Toast.makeText(mContext, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }

    /**
     * Status "1" is sent as a fixed value. order_id is left out when no order is bound.
     */
    private TreeMap<String, String> getTakeMonetParams() {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("method", "milavan.yima.dispatch.order.status.update");
        if (mDeliveryOrder != null) {
            paramsMap.put("order_id", mDeliveryOrder.getOrderId());
        }
        paramsMap.put("status", "1");
        return paramsMap;
    }

    /**
     * Logs the tap, then opens a tel: URI with ACTION_VIEW. A missing order or phone shows a toast
     * and stops.
     */
    private void makePhoneCall() {
        if (entranceType == TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "call");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleCall");
        }
        if (mDeliveryOrder == null || StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())) {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        // The raw phone string is joined to the URI without any formatting.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + mDeliveryOrder.getReceiverPhone()));
        startActivityWithoutRouter(intent);

    }

    /**
     * Copies the new phone and labels into the bound order and lets it send messages. It then
     * shows the SMS and call actions and closes both dialogs.
     */
    @Override
    public void onUpdatePhoneSuccess(final DeliveryOrder order) {
        mDeliveryOrder.setReceiverPhone(order.getReceiverPhone());
        mDeliveryOrder.setReceiverLabelList(order.receiverLabelList);
        mDeliveryOrder.setCanSendMessage(true);
        toggleActions(true);
        dismissProgressDialog();
        if (mAddPhoneDialog != null) {
            mAddPhoneDialog.dismiss();
        }
    }

    @Override
    public void onUpdatePhoneFailed(String error) {
        dismissProgressDialog();
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public void hideCheckView() {
        mCheckState.setVisibility(View.GONE);
    }

    public void hideDividerView() {
        dividerView.setVisibility(View.GONE);
    }

    public void showDividerView() {
        dividerView.setVisibility(View.VISIBLE);
    }

    public void showTopDividerView() {
        topDividerView.setVisibility(View.VISIBLE);
    }

    public void hideTopDeviderView() {
        topDividerView.setVisibility(View.GONE);
    }

    /**
     * Checked at long-press time, so a change takes effect without rebinding.
     */
    public void setCanLongClick(boolean canLongClick) {
        isCanLongClick = canLongClick;
    }

    /**
     * Sets the label's left margin to 15dp in pixels, then lets the service layout rearrange its
     * own tags.
     */
    public void relayoutTags() {
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) mLabel.getLayoutParams();
        labelParams.leftMargin = CPUtil.dip2px(getContext(), 15);
        service_ll.relayoutTags();
    }
}
