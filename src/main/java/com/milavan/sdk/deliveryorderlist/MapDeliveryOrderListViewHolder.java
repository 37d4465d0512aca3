/*
 * Binds one delivery order to a list row shown beside a map, and turns taps on that row into order
 * actions. setData fills the receiver, distance, label, note and status views from a DeliveryOrder
 * and stores it with its position. The listeners wired once in setupViews then act on whichever
 * order is bound when they fire. Finishing an order and resending a failed SMS go out as requests
 * on the SDK request queue. Phone updates go through the presenter, which answers via
 * onUpdatePhoneSuccess or onUpdatePhoneFailed, and results reach other screens as broadcasts.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.milavan.sdk.common.util.DisplayUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverydatasource.DeliveryOrderContract;
import com.milavan.sdk.deliverydatasource.DeliveryOrderPresenter;
import com.milavan.sdk.deliverymap.domain.MapMarkerIndexPair;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.AddPhoneDialog;
import com.milavan.sdk.util.SendMessageUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Serves as the View side of DeliveryOrderContract, so the presenter created in the constructor
 * can report phone-update results back to this row.
 */
public class MapDeliveryOrderListViewHolder extends BaseViewHolder implements DeliveryOrderContract.View {

    private static final String TAG = MapDeliveryOrderListViewHolder.class.getSimpleName();

    /**
     * Typed as Activity because the detail screen is opened with startActivityForResult; the
     * constructor casts the given context, so it must be an Activity.
     */
    private Activity mContext;

    private View mCategoryLayout;
    private TextView mCategory;

    private TextView mReceiverName;
    private TextView mReceiverAddress;
    private ImageView mCheckState;
    private TextView mNotifyCount;
    private TextView mDistance;
    private TextView mLabel;
    private TextView waitLabel;
    private ImageView promiseIcon;


    private View mSendMessageAction;
    private View mMakePhoneCallAction;
    private View mAddPhone;

    private View mOrderCell;
    private LinearLayout itemView;
    private RelativeLayout actionLayout;

    /**
     * The order and adapter position from the last setData call; every listener reads these at
     * click time, so clicks assume a bind has already happened.
     */
    private DeliveryOrder mDeliveryOrder;
    private int mPosition;
    /**
     * Gates the long-press finish dialog; setItemEnabled separately turns long clicks off on the
     * cell for finished orders.
     */
    private boolean isCanLongClick = true;
    /**
     * When false, showCategory and hideCategory do nothing, and setItemEnabled leaves the name,
     * address, action alpha and check icon untouched.
     */
    private boolean isNeedShowCategory = true;

    private DeliveryOrderContract.Presenter mPresenter;

    /**
     * Kept so onUpdatePhoneSuccess can close the dialog that started the update.
     */
    private Dialog mAddPhoneDialog;

    private ImageView userMessageImageView;
    private TextView userMessageTextView;
    private LinearLayout userMessageLinearLayout;
    private LinearLayout checkStateLl;
    private TextView timeOutTagTv, cabinetTagTv,order_number,sms_send_status,resend_tv;

    private ImageView expireTimeImageview;

    /**
     * Its position is put into the phone-update broadcast, so it must be non-null by the time an
     * update succeeds.
     */
    private MapMarkerIndexPair mMapMarkerIndexPair;

    public static final int TYPE_FROM_ORDER = 1;
    public static final int TYPE_FROM_SCAN  = 2;

    /**
     * Only chooses which statistics page a tap is logged under; any value other than
     * TYPE_FROM_ORDER, including the default 0, is logged as the scan page.
     */
    private int entranceType;

    public void setNeedShowCategory(boolean needShowCategory) {
        isNeedShowCategory = needShowCategory;
    }

    @Override
    public void setPresenter(DeliveryOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    public MapDeliveryOrderListViewHolder(Context context, ViewGroup root, int layoutId, MapMarkerIndexPair pair) {
        super(context, root, layoutId);

        mContext = (Activity) context;
        mMapMarkerIndexPair = pair;

        // Listeners are attached once here and read mDeliveryOrder when clicked, so rebinding the
        // row with setData needs no new listeners.
        setupViews();

        // the presenter registers itself with this view through setPresenter
        new DeliveryOrderPresenter(this);
    }

    private void setupViews() {
        expireTimeImageview = (ImageView) findViewById(R.id.expire_time_imageview);
        waitLabel = (TextView) findViewById(R.id.wait_label);
        promiseIcon = (ImageView) findViewById(R.id.promise_icon);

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
        timeOutTagTv = (TextView) findViewById(R.id.time_out_tag_tv);
        cabinetTagTv = (TextView) findViewById(R.id.cabinet_tag_tv);
        sms_send_status = (TextView)findViewById(R.id.sms_send_status);
        resend_tv = (TextView)findViewById(R.id.resend_tv);
        // The resend link retries the bound order's failed SMS; it is shown only by onSmsSendFail.
        resend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reSendMessage();
            }
        });

        order_number = (TextView) findViewById(R.id.order_number);

        actionLayout = (RelativeLayout) findViewById(R.id.action_relativelayout);

        userMessageImageView = (ImageView) findViewById(R.id.user_message_imageview);
        userMessageTextView = (TextView) findViewById(R.id.user_message_textview);
        userMessageLinearLayout = (LinearLayout) findViewById(R.id.user_message_linearlayout);

        // Tapping the check area flips the bound order's checked flag, unless
        // SendMessageUtils.checkOrderFailed reports the order as failed, in which case nothing
        // changes.
        checkStateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrderStatus(true);
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSelect");
            }
        });

        mOrderCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "PackageList_details_click");

                // The mail number and position are passed both as query parameters and as extras,
                // so the detail screen can read them from either place.
                Phoenix.navigation(getContext(), "delivery_order_detail")
                        .appendQueryParameter("mail_number", mDeliveryOrder.getMailNo())
                        .appendQueryParameter("orderPosition", String.valueOf(mPosition))
                        .thenExtra()
                        .putString("mail_number", mDeliveryOrder.getMailNo())
                        .putInt("orderPosition", mPosition)
                        .ifIntentNonNullSendTo(new IntentReceiver() {
                            @Override
                            public void onReceived(@NonNull Intent intent) {
                                // Request code 1002 lets the hosting Activity recognise this
                                // detail screen's result in onActivityResult.
                                mContext.startActivityForResult(intent, 1002);
                            }
                        });

                // Sent after the navigation call whether or not an intent was produced.
                Intent intent = new Intent("intent.action.close.fragment");
                mContext.sendBroadcast(intent);
            }
        });

        mOrderCell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isCanLongClick) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "singledeliver");
                    finishOrder();
                    // Returning true consumes the press, so the click listener does not also open
                    // the detail screen.
                    return true;
                }
                return false;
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
        mAddPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entranceType == TYPE_FROM_ORDER) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "addPhone");
                }
                // The dialog calls this with the edited order; a progress dialog stays up until
                // the presenter answers through onUpdatePhoneSuccess or onUpdatePhoneFailed.
                AddPhoneDialog.OnOrderUpdatedListener listener = new AddPhoneDialog.OnOrderUpdatedListener() {
                    @Override
                    public void onUpdated(DeliveryOrder order) {
                        showProgressDialog("上传中...");
                        mPresenter.updatePhone(order);
                    }
                };
                // The result of the chained show() is kept so the dialog can be dismissed once the
                // update succeeds.
                mAddPhoneDialog = new AddPhoneDialog(v.getContext())
                        .setOrder(mDeliveryOrder).setOnOrderUpdatedListener(listener).show();
            }
        });
    }

    /**
     * Sends a repeat request for the bound order's failed SMS and records the outcome on the
     * order: 1 on success, 3 on failure.
     */
    private void reSendMessage() {
        // Captures the order now, because the holder may be rebound to another order before the
        // response arrives.
        final DeliveryOrder order = mDeliveryOrder;
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_sendrepeat_response",
                getResendParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                order.setLastSmsStatus(1);
                // The status is always written to the captured order, but the views change only if
                // this row still shows that same order, so a recycled row never shows another
                // order's result.
                if (mDeliveryOrder == order) {
                    onSmsSendSuccess();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                order.setLastSmsStatus(3);
                if (mDeliveryOrder == order) {
                    onSmsSendFail();
                }
            }
        });
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);

        // Runs right after enqueueing, so the order reads as sending (0) until a response callback
        // overwrites it with 1 or 3.
        mDeliveryOrder.setLastSmsStatus(0);
    }

    private void onSmsSending(){
        sms_send_status.setText(R.string.cn_sms_sending);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_text_gray));
        resend_tv.setVisibility(View.GONE);
    }
    private void onSmsSendSuccess(){
        sms_send_status.setText(R.string.cn_sms_send_success);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.text_content));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.GONE);
    }
    private void onSmsSendFail(){
        sms_send_status.setText(R.string.cn_sms_send_fail);
        sms_send_status.setTextColor(getContext().getResources().getColor(R.color.cn_send_fail));
        sms_send_status.setVisibility(View.VISIBLE);
        resend_tv.setVisibility(View.VISIBLE);
    }

    /**
     * Sorted by key: method, then repeat_id, which is the order's failed SMS id as a decimal
     * string.
     */
    private TreeMap<String, String> getResendParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.sms.sendrepeat");
        params.put("repeat_id", Long.toString(mDeliveryOrder.getFailedSmsId()));
        return params;
    }
    private boolean isVisibleOf(View toCheck) {
        return toCheck.getVisibility() == View.VISIBLE;
    }

    /**
     * Only hides a visible category header, and only when headers are enabled for this row.
     */
    public void hideCategory() {
        if (isVisibleOf(mCategoryLayout) && isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.GONE);
        }
    }

    public void showCategory(String title) {
        if (isNeedShowCategory) {
            mCategoryLayout.setVisibility(View.VISIBLE);
            mCategory.setText(title);
        }
    }

    /**
     * Fills every view from the order and must be called before any listener fires. It resets each
     * view in both branches, so a recycled row keeps nothing from its previous order.
     */
    public void setData(DeliveryOrder order, int position) {

        mPosition = position;
        mDeliveryOrder = order;

        boolean isEmptyReceiverName = StringUtil.isEmpty(order.getReceiverName());
        boolean isEmptyReceiverAddress = StringUtil.isEmpty(order.getReceiverAddress());

        // Both branches keep the name visible with a 9dp left margin on the label; only the text
        // differs, either the real name or a placeholder.
        if (!isEmptyReceiverName) {
            mReceiverName.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
            params.leftMargin = DisplayUtils.dp2px(getContext(), 9);
            mReceiverName.setText(order.getReceiverName());
        } else {
            mReceiverName.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
            params.leftMargin = DisplayUtils.dp2px(getContext(), 9);
            mReceiverName.setText(getResources().getString(R.string.cn_empty_receiver_name));
        }
        if (!isEmptyReceiverAddress) {
            mReceiverAddress.setText(order.getReceiverAddress());
        } else {
            mReceiverAddress.setText(getResources().getString(R.string.cn_empty_receiver_address));
        }
        // With neither name nor address, one combined placeholder goes in the address line, the
        // name is hidden and the label's margin drops to 0 so it lines up where the name was.
        if (isEmptyReceiverName && isEmptyReceiverAddress) {
            mReceiverAddress.setText(R.string.cn_empty_receiver_info);
            mReceiverName.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLabel.getLayoutParams();
            params.leftMargin = 0;
        }

        // Under 1000 it shows metres, for example 850 gives "850m". Otherwise it divides by 1000
        // and formats with "#.#", so 1234 gives "1.2km" and 1000 gives "1km". A distance of zero
        // or less leaves the text empty.
        if (order.getDistance() > 0) {
            if (order.getDistance() < 1000) {
                mDistance.setText(order.getDistance() + "m");
            } else {
                double distance = (double)order.getDistance()/1000D;
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                mDistance.setText(decimalFormat.format(distance) + "km");
            }
        } else {
            mDistance.setText("");
        }

        //检测是否可以发送短信
        if (!mDeliveryOrder.canSendSMS()) {
            // Orders that cannot receive an SMS are forced unchecked before the icon below is
            // chosen, so they always render unchecked.
            mDeliveryOrder.setChecked(false);
        }
        //检测选中状态是否的做相应改变
        if (mDeliveryOrder.isChecked()) {
            mCheckState.setImageResource(R.drawable.cn_icon_checked);
        } else {
            mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
        }

        //设置用户备注
        if (mDeliveryOrder.getUserWord() != null) {
            // A non-null user word is shown even if empty; only when it is null does the first
            // receiver label take its place, and with neither the note row is hidden.
            userMessageLinearLayout.setVisibility(View.VISIBLE);
            userMessageTextView.setText(mDeliveryOrder.getUserWord());
        } else {
            if (mDeliveryOrder.receiverLabelList != null && mDeliveryOrder.receiverLabelList.labels != null && mDeliveryOrder.receiverLabelList.labels.size() > 0) {
                userMessageLinearLayout.setVisibility(View.VISIBLE);
                String receiverLabel = mDeliveryOrder.receiverLabelList.labels.get(0);
                userMessageTextView.setText(receiverLabel);
            } else {
                userMessageLinearLayout.setVisibility(View.GONE);
            }
        }


        //检查时效性，或推送信息问题
        toggleActions(!StringUtil.isEmpty(order.getReceiverPhone()));
        // Both stay null unless filled below; orderLabelName is set only when the label JSON
        // parses.
        String expireLabelName = null;
        String orderLabelName = null;

        if (mDeliveryOrder.getOrderLabel() != null) {
            try {
                // The label is stored as a JSON string. A parse error, or a null result that then
                // fails on getType, lands in the catch and just hides the label.
                OrderLabel orderLabel = JSON.parseObject(mDeliveryOrder.getOrderLabel(), OrderLabel.class);
                orderLabelName = orderLabel.getType();

                // The label text is shown only for orders with status 1; any other status hides
                // it.
                if (mDeliveryOrder.getStatus() == 1) {
                    mLabel.setVisibility(View.VISIBLE);
                    mLabel.setText(orderLabelName);
                } else {
                    mLabel.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                mLabel.setVisibility(View.GONE);
            }
        } else {
            mLabel.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(mDeliveryOrder.getExpireLabel())) {
            expireLabelName = mDeliveryOrder.getExpireLabel();
        }
        // Across all four branches the clock icon is shown only when an expire label is present
        // and the status is not 1; the order label name does not change the outcome.
        if (!TextUtils.isEmpty(expireLabelName) && !TextUtils.isEmpty(orderLabelName)) {
            if (mDeliveryOrder.getStatus() != 1){
                expireTimeImageview.setVisibility(View.VISIBLE);
            } else {
                expireTimeImageview.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(expireLabelName) && TextUtils.isEmpty(orderLabelName)) {
            if (mDeliveryOrder.getStatus() != 1){
                expireTimeImageview.setVisibility(View.VISIBLE);
            } else {
                expireTimeImageview.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(expireLabelName) && !TextUtils.isEmpty(orderLabelName)) {
            expireTimeImageview.setVisibility(View.GONE);
        } else {
            expireTimeImageview.setVisibility(View.GONE);
        }

        // 0 sending, 1 success, 3 failed; 2 or negative hides the status
        int smsStatus =  mDeliveryOrder.getLastSmsStatus();
        if (smsStatus == 2 || smsStatus < 0){
            sms_send_status.setVisibility(View.GONE);
            resend_tv.setVisibility(View.GONE);
        }else if (smsStatus == 0){
            onSmsSending();
        }else if (smsStatus == 1){
            onSmsSendSuccess();
        }else if (smsStatus == 3){
            onSmsSendFail();
        }

        //检查订单是否完成
        if (mDeliveryOrder.getStatus() == 1) {
            // Status 1 is the value confirmToFinishOrder sends; such rows lose long-press, the
            // action area and the promise icon.
            setItemEnabled(false);
            promiseIcon.setVisibility(View.GONE);
        } else {
            setItemEnabled(true);
            if(mDeliveryOrder.isOrangeLabel()){
                promiseIcon.setVisibility(View.VISIBLE);
            } else {
                promiseIcon.setVisibility(View.GONE);
            }
        }

        // Runs after setItemEnabled, so the check icon ends hidden whatever the order status.
        hideCheckView();

        sms_send_status.setVisibility(View.GONE);
        resend_tv.setVisibility(View.GONE);
    }

    private void setLeftMargin(View textView, int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.leftMargin = margin;
    }

    /**
     * A row with a phone shows the message and call actions; a row without one shows only the
     * add-phone button.
     */
    private void toggleActions(boolean isContactable) {
        if (!isContactable) {
            setVisible(mAddPhone);
            setInvisible(mSendMessageAction);
            setInvisible(mMakePhoneCallAction);
        } else {
            setInvisible(mAddPhone);
            setVisible(mSendMessageAction);
            setVisible(mMakePhoneCallAction);
        }
    }

    /**
     * Touches visibility only when it would change.
     */
    private void setVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides with GONE, and only from VISIBLE, so a view that is already INVISIBLE stays INVISIBLE.
     */
    private void setInvisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Long-press and the action area always follow the enabled flag. The name, address, action
     * alpha and check icon follow it only when headers are enabled.
     */
    public void setItemEnabled(boolean enabled) {
        mOrderCell.setLongClickable(enabled);
        if (isNeedShowCategory) {
            mReceiverName.setEnabled(enabled);
            mReceiverAddress.setEnabled(enabled);
            // View.setAlpha exists only from API 11, so older devices keep full opacity on the
            // actions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mSendMessageAction.setAlpha(enabled ? 1.0f : 0.5f);
                mMakePhoneCallAction.setAlpha(enabled ? 1.0f : 0.5f);
            }
            // update check state imageview
            mCheckState.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        actionLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // The note's text color and icon switch between an active and a greyed-out look.
        userMessageTextView.setTextColor(enabled ? getResources().getColor(R.color.delivery_user_message) : getResources().getColor(R.color.cn_delivery_order_list_item_primary_text_unable));
        userMessageImageView.setImageResource(enabled ? R.drawable.cn_icon_delivery_user_message_orange : R.drawable.cn_icon_delivery_user_message_gray);
    }

    private void setNotification(int notificationCount) {
        if (notificationCount <= 0) {
            mNotifyCount.setText("");
        } else {
            mNotifyCount.setText("已通知" + notificationCount + "次");
        }
    }

    /**
     * Returns true when the order passes SendMessageUtils.checkOrderFailed; only then, and only if
     * asked, it toggles the checked flag, updates the icon and broadcasts the change.
     */
    private boolean checkOrderStatus(boolean needCheckOrderStatus) {
        if (!SendMessageUtils.checkOrderFailed(getContext(), mDeliveryOrder)) {
            if (needCheckOrderStatus) {
                mDeliveryOrder.setChecked(!mDeliveryOrder.isChecked());
                if (mDeliveryOrder.isChecked()) {
                    mCheckState.setImageResource(R.drawable.cn_icon_checked);
                } else {
                    mCheckState.setImageResource(R.drawable.cn_icon_unchecked);
                }
                notifyCheckStateChanged();
            }
            return true;
        }
        return false;
    }

    private void notifyCheckStateChanged() {
        Intent intent = new Intent("order_check_state_changed");
        getContext().sendBroadcast(intent);
    }

    /**
     * The order id is added only when an order is bound; receivers get the broadcast either way.
     */
    private void notifyOrderFinished() {
        Intent intent = new Intent("order_finished");
        if (mDeliveryOrder != null) {
            intent.putExtra("order_id", mDeliveryOrder.getOrderId());
        }
        getContext().sendBroadcast(intent);
    }

    /**
     * Hands a one-entry map from order id to phone, with the action "sendMessage", to the SDK's
     * order contact contract. If no contract is registered nothing happens, and an empty phone
     * only shows a toast.
     */
    private void sendMessage() {
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "singleSMS");
        if (entranceType == MapDeliveryOrderListViewHolder.TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "singleSMS");
        } else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleSMS");
        }

        if (mDeliveryOrder != null && !StringUtil.isEmpty(
                mDeliveryOrder.getReceiverPhone())) {
            Map<String, String> singleOrder = new HashMap<>();
            singleOrder.put(mDeliveryOrder.getOrderId(), mDeliveryOrder.getReceiverPhone());
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract()
                        .sendMessgaeOrCallPhone("sendMessage", singleOrder);
            }
        } else {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation first; only the positive button sends the finish request, and touching
     * outside cannot dismiss the dialog.
     */
    public void finishOrder() {
        new CustomDialog.Builder(getContext()).setNoTitlebar(true)
                .setMessage("是否完成订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmToFinishOrder();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * On success it broadcasts "order_finished" for listeners to refresh; the row itself is not
     * updated here. On failure it only shows a toast.
     */
    private void confirmToFinishOrder() {
        JsonObjectRequest request = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_dispatch_order_status_update_response",
                getTakeMonetParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject response) {
                notifyOrderFinished();
            }

            @Override
            public void onResponseFailed(SimpleMsg msg) {
                Toast.makeText(mContext, "网络异常,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
        // Caching is off so every confirmation reaches the server.
        request.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(request);
    }
    /**
     * Sorted by key; order_id is left out when no order is bound, and status is always "1", the
     * same value setData treats as finished.
     */
    private TreeMap<String, String> getTakeMonetParams() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.dispatch.order.status.update");

        if (mDeliveryOrder!= null){
            params.put("order_id", mDeliveryOrder.getOrderId());
        }
        params.put("status",  "1");
        return params;
    }


    /**
     * Same flow as sendMessage but with the "callPhone" action; the scan-page event name here is
     * "singleCall" rather than "singleSMS".
     */
    private void makePhoneCall() {
        CNStatisticHelper.customHit("Page_CNDDeliverSDK_List", "singlecall");
        if (entranceType == MapDeliveryOrderListViewHolder.TYPE_FROM_ORDER) {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_PackageList", "call");
        }else {
            CNStatisticHelper.customHit("Page_CNDDeliverSDK_Scan", "singleCall");
        }

        if (mDeliveryOrder != null && !StringUtil.isEmpty(mDeliveryOrder.getReceiverPhone())) {

            Map<String, String> singleOrder = new HashMap<>();
            singleOrder.put(mDeliveryOrder.getOrderId(), mDeliveryOrder.getReceiverPhone());
            if (CourierSDK.instance().getOrderContactContract() != null) {
                CourierSDK.instance().getOrderContactContract()
                        .sendMessgaeOrCallPhone("callPhone", singleOrder);
            }
        } else {
            Toast.makeText(getContext(), R.string.cn_empty_receiver_phone, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public void onUpdatePhoneSuccess(DeliveryOrder order) {
        // Copies the new phone and labels into the bound order and allows SMS, so the next setData
        // keeps the message and call actions visible.
        mDeliveryOrder.setReceiverPhone(order.getReceiverPhone());
        mDeliveryOrder.setReceiverLabelList(order.receiverLabelList);
        mDeliveryOrder.setCanSendMessage(true);
        toggleActions(true);
        dismissProgressDialog();
        if (mAddPhoneDialog != null) {
            mAddPhoneDialog.dismiss();
        }
        // Tells the map screen which group, order and phone changed, so it can update its count of
        // orders without a phone.
        Intent intent = new Intent("intent.action.update.no.phone.order.count");
        intent.putExtra("group_position", mMapMarkerIndexPair.position);
        intent.putExtra("order_id", mDeliveryOrder.getOrderId());
        intent.putExtra("receiver_phone", order.getReceiverPhone());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onUpdatePhoneFailed(String error) {
        // The add-phone dialog stays open so the phone number can be corrected and submitted
        // again.
        dismissProgressDialog();
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
    }

    public void hideCheckView(){
        // Hides only the icon; the surrounding check area stays tappable.
        mCheckState.setVisibility(View.GONE);
    }
}
