/*
 * Binds the footer row of the detail list to a delivery order. The receiver name, phone and
 * address go into text views. A flow of label chips is then rebuilt for the mail number, the
 * orange label flag and an expire label, in that order.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.component.ui.FlowLayout;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryFooterViewHolder extends BaseViewHolder {
    private TextView mTvReceiverName;
    private TextView mTvOrderTel;
    private TextView mTvOrderAddress;
    private FlowLayout mLLUserLabels;

    private void findViews() {
        mTvReceiverName = (TextView) findViewById(R.id.mTvReceiverName);
        mTvOrderTel = (TextView) findViewById(R.id.mTvOrderTel);
        mTvOrderAddress = (TextView) findViewById(R.id.mTvOrderAddress);
        mLLUserLabels = (FlowLayout) findViewById(R.id.mLLUserLabels);
    }

    public DeliveryFooterViewHolder(ViewGroup parent) {
        super(parent.getContext(), parent, R.layout.cn_list_footer_delivery_detail);
        findViews();
    }

    public void setOrderData(DeliveryOrder order) {
        // 用户名
        mTvReceiverName.setText(order.getReceiverName());
        mTvOrderTel.setText(order.getReceiverPhone());
        mTvOrderAddress.setText(order.getReceiverAddress());
        // The chips are cleared first because the holder can be bound again, and labels would
        // otherwise pile up on each bind.
        mLLUserLabels.removeAllViews();
        if (!TextUtils.isEmpty(order.getMailNo())) {
            // The chip is inflated against the FlowLayout with attachToRoot false so it gets the
            // parent's layout params, and is then added explicitly.
            TextView waybill = (TextView) getLayoutInflate().inflate(R.layout.cn_textview_receiver, mLLUserLabels,
                            false);
            waybill.setText(order.getMailNo());
            mLLUserLabels.addView(waybill);
        }
        if (order.isOrangeLabel()) {
            // 是否时为橙标
            TextView vipView = (TextView) getLayoutInflate().inflate(R.layout.cn_view_label, mLLUserLabels, false);
            vipView.setText(getResources().getText(R.string.cn_promise_label));
            mLLUserLabels.addView(vipView);
        }
        // Only whether the expire label is non-blank matters; its text is not shown, and a fixed
        // string resource is used instead.
        if (StringUtil.isNotBlank(order.getExpireLabel())) {
            // 根据过期标签信息展示
            TextView expireView = (TextView) getLayoutInflate().inflate(R.layout.cn_view_label, mLLUserLabels, false);
            expireView.setText(getResources().getText(R.string.cn_expire_time_label));
            mLLUserLabels.addView(expireView);
        }
    }
}
