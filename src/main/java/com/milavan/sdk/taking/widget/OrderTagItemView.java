/*
 * Shows the tag row of an order: package type, source, time type, added price and send type. Each
 * tag is hidden with GONE when its data is missing. The views are found in onFinishInflate, so the
 * class only works when inflated from XML. showSource must be set before setValue for it to apply.
 * The rules match the tag part of OrderAddressItemView, except the send-type tag, which appears
 * for any non-zero code rather than only code 1.
 */
package com.milavan.sdk.taking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;

public class OrderTagItemView extends LinearLayout {
    private TextView mPackageType;
    private TextView mSource;
    private TextView mTimeType;
    private TextView mAddPrice;
    private TextView mSendType;
    private Context mContext;
    private boolean showSource = false;
    public OrderTagItemView(Context context) {
        super(context);
        mContext = context;
    }

    public OrderTagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public OrderTagItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mPackageType = (TextView) findViewById(R.id.cn_order_info_tag_package_type);
        mSource = (TextView) findViewById(R.id.cn_order_info_tag_source);
        mTimeType = (TextView) findViewById(R.id.cn_order_info_tag_time_type);
        mAddPrice = (TextView) findViewById(R.id.cn_order_info_tag_add_price);
        mSendType = (TextView) findViewById(R.id.cn_send_type);

    }

    public void showSource(boolean show){
        this.showSource = show;
    }

    /**
     * A null order returns early, leaving whatever tags were shown before.
     */
    public void setValue(Order order) {
        if (order == null) return;


        if (TextUtils.isEmpty(order.getPackageType())) {
            mPackageType.setVisibility(GONE);
        } else {
            mPackageType.setVisibility(VISIBLE);
            mPackageType.setText(order.getPackageType());
        }

        // 订单来源
        if (!showSource && (TextUtils.isEmpty(order.getOrderSourceName())||!order.getOrderSourceName().contains("天猫"))){
            // Same rule as OrderAddressItemView: with showSource off, only a non-empty name
            // containing the fixed keyword stays visible.
            mSource.setVisibility(GONE);
        }else if (TextUtils.isEmpty(order.getOrderSourceName())) {
            mSource.setVisibility(GONE);
        } else {
            mSource.setVisibility(VISIBLE);
            mSource.setText(order.getOrderSourceName());
        }

        String formatAddPrice = "";
        double addPrice = order.getAddedPrice();

        // Example: 3.0 shows "加3元" and 1.25 shows "加1.25元"; a value of zero or below hides the
        // tag.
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

        if (order.getSendTypeCode() == 0 || TextUtils.isEmpty(order.getSendTypeDesc())) {
            // Hidden for code 0 or an empty description. Any other code, negative ones included,
            // shows the description as the tag text.
            mSendType.setVisibility(GONE);
        } else {
            mSendType.setText(order.getSendTypeDesc());
            mSendType.setVisibility(VISIBLE);
        }

        updateTimeType(order);
    }

    /**
     * The time tag text comes straight from the order's timeTypeTagDesc field; null or empty hides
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

    private Order mocked(Order order) {
        order.bookingType = 1;
        order.carryoutStartTime = 1474453809863L;
        order.carryoutEndTime = 1474468209863L;
        return order;
    }
}
