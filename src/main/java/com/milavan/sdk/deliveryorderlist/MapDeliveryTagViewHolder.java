/*
 * Header row of the undelivered tab: it shows how many orders lack a phone number, with the count
 * styled. The mass-message button calls the adapter's sendMassSMS. The all-delivered button opens
 * a confirmation dialog that quotes the adapter group's unCompleteCount; confirming sends an
 * "all_order_finished" broadcast, and the holder itself changes no orders.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.widget.CustomDialog;
import com.milavan.sdk.delivery.R;
import com.milavan.sdk.deliverymap.domain.OrderGroup;

public class MapDeliveryTagViewHolder extends BaseViewHolder {
    private TextView orderCount;
    private TextView massMessage;
    private TextView allDelivered;
    private Activity context;

    public MapDeliveryTagViewHolder(View itemView, final MapDeliveryOrderListTabAdapter adapter, Activity context) {
        super(itemView);
        this.context = context;
        orderCount = (TextView) itemView.findViewById(R.id.order_count_tv);
        massMessage = (TextView) itemView.findViewById(R.id.mass_message);
        allDelivered = (TextView) itemView.findViewById(R.id.all_delivered);
        massMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.sendMassSMS();

            }
        });
        allDelivered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAllFinished(adapter.orderGroup);
            }
        });
    }

    /**
     * Zero hides the count line. Otherwise the count gets a "件" suffix; for example, 3 becomes
     * "3件" inside the formatted string.
     */
    public void setTagCount(int noPhoneCount) {
        if (noPhoneCount == 0) {
            orderCount.setVisibility(View.GONE);
        } else {
            orderCount.setVisibility(View.VISIBLE);
            orderCount.setText(getFormatString(R.string.cn_order_count_without_phone, noPhoneCount + "件", R.color.map_text_count_color));
        }
    }

    /**
     * Color and a 12 dip size (the true flag means dip) are applied to the first count.length()
     * characters; for "3件", that is characters 0 to 2 of the formatted text.
     */
    private SpannableStringBuilder getFormatString(int strResId, String count, int colorStr) {
        SpannableStringBuilder style = new SpannableStringBuilder(getContext().getString(strResId, count));
        //设置字体颜色
        style.setSpan(new ForegroundColorSpan(getResources().getColor(colorStr)), 0, count.length(), 0);
        style.setSpan(new AbsoluteSizeSpan(12, true), 0, String.valueOf(count).length(), 0);
        return style;
    }

    /**
     * The message formats unCompleteCount into the tip resource. The dialog cannot be dismissed by
     * touching outside it, the negative button only dismisses it, and the positive button sends
     * the broadcast.
     */
    private void confirmAllFinished(OrderGroup orderGroup) {
        new CustomDialog.Builder(context).setNoTitlebar(true).setMessage(String.format(getResources().getString(R.string.map_finish_all_orders_tips), orderGroup.unCompleteCount))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyAllOrderFinished();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(false).create().show();

    }

    /**
     * Sends an implicit broadcast with action "all_order_finished" and no extras, through the
     * holder's context.
     */
    private void notifyAllOrderFinished() {
        Intent all_finished = new Intent("all_order_finished");
        getContext().sendBroadcast(all_finished);
    }
}
