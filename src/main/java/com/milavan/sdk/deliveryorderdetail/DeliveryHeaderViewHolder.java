/*
 * Binds the header row of the detail list. It shows a delivered or not-delivered status, and a
 * time and post place taken from the order's JSON label or its modification time. It then shows
 * either a service detail block or the customer's message with the station address. Status 0 is
 * the not-delivered case throughout, and it suppresses the time. getRecordList builds rows from
 * phone call records for a mail number, each showing start, end and talk minutes.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.util.CommonUtils;
import com.milavan.sdk.common.util.DateTimeUtil;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.module.OrderLabel;
import com.milavan.sdk.taking.widget.ServiceOrderLinearLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class DeliveryHeaderViewHolder extends BaseViewHolder {
    private TextView mTvOrderStatus;
    private TextView mTvOrderTime;
    private TextView mTvOrderPalace;
    private LinearLayout mRecordList;
    private ServiceOrderLinearLayout serviceLl;
    private LinearLayout serviceParentLl;
    private LinearLayout userMessageLinearLayout;
    private TextView userMessageTextView;
    private TextView stationAddress;
    private ImageView messageIcon;


    private void findViews() {
        mTvOrderStatus = (TextView) findViewById(R.id.mTvOrderStatus);
        mTvOrderTime = (TextView) findViewById(R.id.mTvOrderTime);
        mTvOrderPalace = (TextView) findViewById(R.id.mTvOrderPalace);
        mRecordList = (LinearLayout) findViewById(R.id.record_list);
        serviceLl = (ServiceOrderLinearLayout) findViewById(R.id.service_ll);
        serviceParentLl = (LinearLayout) findViewById(R.id.service_parent_ll);
        userMessageLinearLayout = (LinearLayout) findViewById(R.id.user_message_view);
        userMessageTextView = (TextView) findViewById(R.id.user_message);
        stationAddress = (TextView) findViewById(R.id.station_address);
        messageIcon = (ImageView) findViewById(R.id.message_icon);
    }

    public DeliveryHeaderViewHolder(ViewGroup parent) {
        super(parent.getContext(), parent, R.layout.cn_list_header_delivery_detail);
        findViews();
    }

    public void setOrderData(DeliveryOrder order) {
        // 状态为0表示未派送
        boolean isNewPage = order.getStatus() == 0;
        String newPageStatus;
        if (isNewPage) {
            newPageStatus = "未派送";
        } else {
            newPageStatus = "已派送";
        }
        mTvOrderStatus.setText(newPageStatus);
        // Only the not-delivered state strips the compound drawables from the status view.
        if (order.getStatus() == 0) {
            mTvOrderStatus.setCompoundDrawables(null, null, null, null);
        }
        // Both time branches below share this format, which keeps two spaces between the date and
        // the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm", Locale.CHINA);

        // The label JSON is used only for delivered orders; not-delivered orders, and orders with
        // an empty label, fall back to gmtModifiedTime.
        if (order.getStatus() != 0 && !TextUtils.isEmpty(order.getOrderLabel())) {
            OrderLabel label = null;
            try{
                label = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
            }catch (Exception e){
                e.printStackTrace();
            }

            // A label that fails to parse blanks both the time and the place.
            if (label==null) {
                mTvOrderPalace.setText("");
                mTvOrderTime.setText("");
            } else {
                // Pickup time wins over arrival time: a pickupTime of 0 with a positive arriveTime
                // shows the arrival, and both being 0 blanks the time.
                if (label.getPickupTime() > 0) {
                    mTvOrderTime.setText(sdf.format(label.getPickupTime()));
                } else if (label.getArriveTime() > 0) {
                    mTvOrderTime.setText(sdf.format(label.getArriveTime()));
                } else {
                    mTvOrderTime.setText("");
                }
                if (TextUtils.isEmpty(label.getType())) {
                    mTvOrderPalace.setText("");
                } else {
                    // The label type is formatted into the cn_posted_to string resource.
                    mTvOrderPalace.setText(mTvOrderPalace.getContext().getString(R.string.cn_posted_to, label.getType()));
                }
            }
        } else {
            if (order.getGmtModifiedTime() > 0) {
                mTvOrderTime.setText(sdf.format(order.getGmtModifiedTime()));
            } else {
                mTvOrderTime.setText("");
            }
        }

        // This overrides whatever the branches above set, so a not-delivered header never shows a
        // time.
        if(isNewPage){
            mTvOrderTime.setText("");
        }

        String userMessage = order.getUserWord();
        // A blank userWord falls back to the first receiver label, but only when the label list
        // exists and is non-empty.
        if (StringUtil.isBlank(userMessage) && order.receiverLabelList != null && order.receiverLabelList.labels != null
                && !order.receiverLabelList.labels.isEmpty()) {
            userMessage = order.receiverLabelList.labels.get(0);
        }
        // The message view is hidden by default and shown again only in the no-service-detail
        // branch with a non-blank message.
        userMessageLinearLayout.setVisibility(View.GONE);
        // A service detail takes the place of the user message: when one is present, the message
        // stays hidden even if it is non-blank.
        if (order.getServiceDetail() != null) {
            serviceLl.setData(order.getServiceDetail(), order.getStatus());
            serviceLl.relayoutTags();
            serviceParentLl.setVisibility(View.VISIBLE);
        } else {
            serviceParentLl.setVisibility(View.GONE);
            
            if (StringUtil.isNotBlank(userMessage)) {
                userMessageLinearLayout.setVisibility(View.VISIBLE);
                userMessageTextView.setText(userMessage);
                if (StringUtil.isNotBlank(order.getOrderLabel())) {
                    // Parse failures are swallowed and leave the station address text unchanged.
                    try {
                        final OrderLabel label = JSON.parseObject(order.getOrderLabel(), OrderLabel.class);
                        stationAddress.setText(label.getStationAddress());
                    } catch (Exception e) {
                    }
                }
                // Delivered orders show the message greyed out, with both text and icon.
                if(order.getStatus() != 0) {
                    userMessageTextView.setTextColor(getContext().getResources().getColor(R.color.delivery_text_grey));
                    messageIcon.setImageResource(R.drawable.cn_to_delivery_order_message_grey);
                }
            }
        }
    }

    private void getRecordList(String mailNo) {
        List<PhoneCallUtils.RecordEntity> data = PhoneCallUtils.getRecordList(getContext(), mailNo);
        if (CommonUtils.isEmpty(data)) {
            mRecordList.setVisibility(View.GONE);
        } else {
            mRecordList.setVisibility(View.VISIBLE);
            for (PhoneCallUtils.RecordEntity rEntity : data) {
                // The row is inflated with a null parent, so it gets default layout params when it
                // is added to mRecordList.
                View recordItem = getLayoutInflate().inflate(R.layout.cn_item_phone_record, null);
                TextView time = (TextView) recordItem.findViewById(R.id.tv_time);
                TextView duration = (TextView) recordItem.findViewById(R.id.tv_duration);
                // The end time is date plus duration, so duration is taken in milliseconds like
                // the date.
                time.setText(
                                DateTimeUtil.longToString(rEntity.date, "yyyy.MM.dd")
                                                + " "
                                                + DateTimeUtil.longToString(rEntity.date, "HH:mm")
                                                + "—"
                                                + DateTimeUtil.longToString(rEntity.date + rEntity.duration, "HH:mm")
                );
                // A zero duration is shown as 未接通 (not connected).
                if (rEntity.duration == 0) {
                    duration.setText("未接通");
                } else {
                    // Integer division gives whole minutes rounded down. For example, 150000
                    // becomes 150000/1000=150, then 150/60=2, shown as 通话2分钟; any duration from 1
                    // to 59999 shows 0 minutes.
                    duration.setText("通话" + rEntity.duration / 1000 / 60 + "分钟");
                }
                mRecordList.addView(recordItem);
            }
        }
    }
}
