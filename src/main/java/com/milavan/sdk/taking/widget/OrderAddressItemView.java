/*
 * Fills an order row inflated from XML with the sender and receiver addresses, a set of tag labels
 * (package type, source, time type, added price, cabinet order) and, optionally, names and phones.
 * The child views are looked up once in onFinishInflate, so setValue needs an instance inflated
 * from its layout. showUserInfo and showSource only set flags that setValue reads, so they must be
 * called before it to take effect. Every tag branch sets visibility both ways, so a reused row
 * does not keep a label from an earlier order.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;

public class OrderAddressItemView extends LinearLayout {
    private TextView mSenderAddress;
    private TextView mReceiverAddress;
    private TextView mPackageType;
    private TextView mSource;
    private TextView mTimeType;
    private TextView mAddPrice;
    private TextView mCabinet; // 信件柜订单
    private View mSenderInfoLayout;
    private View mReceiverInfoLayout;

    private TextView mSenderName;
    private TextView mSenderPhone;
    private TextView mReceiverName;
    private TextView mReceiverPhone;


    private Context mContext;

    //默认：地址文字颜色深灰，不显示收寄件人信息
    private boolean showUserInfo = false;
    //默认：仅天猫订单显示来源
    private boolean showSource = false;
    public OrderAddressItemView(Context context) {
        super(context);
        mContext = context;
    }

    public OrderAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderAddressItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSenderAddress = (TextView)findViewById(R.id.cn_order_info_sender_address_textview);
        mReceiverAddress = (TextView)findViewById(R.id.cn_order_info_receiver_address_textview);
        mPackageType = (TextView) findViewById(R.id.cn_order_info_tag_package_type);
        mSource = (TextView) findViewById(R.id.cn_order_info_tag_source);
        mTimeType = (TextView) findViewById(R.id.cn_order_info_tag_time_type);
        mAddPrice = (TextView) findViewById(R.id.cn_order_info_tag_add_price);
        mCabinet = (TextView) findViewById(R.id.cn_cabinet_order);


        mSenderInfoLayout = findViewById(R.id.cn_order_info_sender_info_layout);
        mReceiverInfoLayout = findViewById(R.id.cn_order_info_receiver_info_layout);

        mSenderName = (TextView)findViewById(R.id.cn_order_info_sender_name_textview);
        mSenderPhone = (TextView)findViewById(R.id.cn_order_info_sender_phone_textview);
        mReceiverName = (TextView)findViewById(R.id.cn_order_info_receiver_name_textview);
        mReceiverPhone = (TextView)findViewById(R.id.cn_order_info_receiver_phone_textview);

    }

    public void showUserInfo(boolean show){
        this.showUserInfo = show;
    }

    public void showSource(boolean show){
        this.showSource = show;
    }

    /**
     * Each detail flag chooses between a full province, city, area and street string and a short
     * form. A flag only matters when the order has that party's Custom record. A null order
     * returns early and leaves the views unchanged.
     */
    public void setValue(Order order,boolean isShowSenderDetailAddress,boolean isShowReceiverDetailAddress) {
        if (order == null) return;
        Custom sender = order.getSender();
        // This is the fallback used when the order has no sender record.
        String senderAddress = order.getSourceAddress();
        if (sender != null) {
            // Example: province A, city B, area C and address D give "ABCD", joined with no
            // separators.
            senderAddress = isShowSenderDetailAddress ?
                    (sender.getProvName() + sender.getCityName() + sender.getAreaName() + sender.getAddress()) :
                    sender.getAddress();
        }
        mSenderAddress.setText(senderAddress);

        Custom receiver = order.getReceiver();
        String receiverAddress = order.getReceiverAddress();
        if (receiver != null) {
            // With detail off, the short form here comes from order.getReceiverAddress rather than
            // the receiver record, so it equals the fallback above.
            receiverAddress = isShowReceiverDetailAddress ?
                    (receiver.getProvName() + receiver.getCityName() + receiver.getAreaName() + receiver.getAddress()) :
                    order.getReceiverAddress();
        }
        mReceiverAddress.setText(receiverAddress);


        if (TextUtils.isEmpty(order.getPackageType())) {
            mPackageType.setVisibility(GONE);
        } else {
            mPackageType.setVisibility(VISIBLE);
            mPackageType.setText(order.getPackageType());
        }

        // 订单来源
        if (!showSource && (TextUtils.isEmpty(order.getOrderSourceName())||!order.getOrderSourceName().contains("天猫"))){
            // This branch is reached when showSource is off and the source name is empty or lacks
            // the fixed keyword. With showSource on, only an empty name hides the tag. Example:
            // with showSource false, a name containing the keyword is shown and any other name is
            // hidden.
            mSource.setVisibility(GONE);
        }else if (TextUtils.isEmpty(order.getOrderSourceName())) {
            mSource.setVisibility(GONE);
        } else {
            mSource.setVisibility(VISIBLE);
            mSource.setText(order.getOrderSourceName());
        }

        String formatAddPrice = "";
        double addPrice = order.getAddedPrice();

        // A zero or negative surcharge hides the tag. Whole values print without decimals: 5.0
        // gives "加5元". Other values get two decimals: 2.5 gives "加2.50元". String.format without a
        // Locale uses the device's default decimal separator.
        if (addPrice > 0) {
            try {
                // get an integer if possible
                if (addPrice == Math.floor(addPrice) && !Double.isInfinite(addPrice)) {
                    // integer type
                    formatAddPrice = String.valueOf((int) addPrice);
                } else {
                    formatAddPrice = String.format("%.2f", addPrice);
                }
            } catch (NumberFormatException e) {
                formatAddPrice = "";
            }
            mAddPrice.setVisibility(VISIBLE);
            mAddPrice.setText(String.format("加%s元", formatAddPrice));
        } else {
            mAddPrice.setVisibility(GONE);
        }

        // 是否为信件柜订单
        if (1 == order.getSendTypeCode() && !TextUtils.isEmpty(order.getSendTypeDesc())) {
            // The cabinet tag appears only for send type code 1 with a non-empty description, and
            // the description becomes its text.
            mCabinet.setText(order.getSendTypeDesc());
            mCabinet.setVisibility(VISIBLE);
        } else {
            mCabinet.setVisibility(GONE);
        }

        // Address text is lighter (#999999) while names and phones are shown and darker (#333333)
        // otherwise. A missing sender or receiver leaves its name and phone empty.
        if(showUserInfo){
            mSenderInfoLayout.setVisibility(VISIBLE);
            mReceiverInfoLayout.setVisibility(VISIBLE);
            mSenderAddress.setTextColor(Color.parseColor("#999999"));
            mReceiverAddress.setTextColor(Color.parseColor("#999999"));

            // Empty text is set explicitly, rather than skipped, so a name or phone from a
            // previous order does not remain in a reused view.
            if (sender != null && !TextUtils.isEmpty(sender.getName())) {
                mSenderName.setText(sender.getName());
            } else mSenderName.setText("");

            if (sender != null && !TextUtils.isEmpty(sender.getPhone())) {
                mSenderPhone.setText(sender.getPhone());
            } else mSenderPhone.setText("");

            if (receiver != null && !TextUtils.isEmpty(receiver.getName())) {
                mReceiverName.setText(receiver.getName());
            } else mReceiverName.setText("");

            if (receiver != null && !TextUtils.isEmpty(receiver.getPhone())) {
                mReceiverPhone.setText(receiver.getPhone());
            } else mReceiverPhone.setText("");

        }else{
            mSenderInfoLayout.setVisibility(GONE);
            mReceiverInfoLayout.setVisibility(GONE);
            mSenderAddress.setTextColor(Color.parseColor("#333333"));
            mReceiverAddress.setTextColor(Color.parseColor("#333333"));
        }

        // Runs last, whatever the showUserInfo and showSource flags are.
        updateTimeType(order);
    }

    /**
     * Uses the order's timeTypeTagDesc field directly as the tag text; a null or empty value hides
     * the tag.
     */
    private void updateTimeType(Order order) {
        if (order.timeTypeTagDesc == null || order.timeTypeTagDesc.isEmpty()) {
            mTimeType.setVisibility(GONE);
            return;
        }
        mTimeType.setVisibility(VISIBLE);
        mTimeType.setText(order.timeTypeTagDesc);
    }

    /**
     * Overwrites the booking type and the carry-out start and end fields of the passed order in
     * place, with fixed values, and returns that same object.
     */
    private Order mocked(Order order) {
        order.bookingType = 1;
        order.carryoutStartTime = 1474453809863L;
        order.carryoutEndTime = 1474468209863L;
        return order;
    }
}
