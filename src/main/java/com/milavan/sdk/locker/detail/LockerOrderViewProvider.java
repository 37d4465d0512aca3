/*
 * Renders LockerOrder items as rows with the recipient name, mail number, days overdue, time in
 * and address, plus call and SMS buttons. The ViewHolder creates its click listeners once, in its
 * constructor. onBindViewHolder only copies text and stores the order's phone number in the
 * holder, and the call listener reads that number when tapped.
 */
package com.milavan.sdk.locker.detail;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class LockerOrderViewProvider extends ItemViewProvider<LockerOrder, LockerOrderViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_locker_detail_order, parent, false);
        return new ViewHolder(root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final LockerOrder order) {
        holder.name.setText(order.guestName);
        holder.mailNumber.setText(order.mailNumber);
        // With overTime 3 this shows "已超时3天", meaning three days overdue. DefaultLocale is
        // suppressed for this format call.
        holder.overTime.setText(String.format("已超时%d天", order.overTime));
        holder.time.setText(order.inTime);
        holder.address.setText(order.address);
        // phone
        holder.setPhone(order.guestPhone);
    }

    /**
     * Holds the row's views and the phone number of the order last bound to it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView mailNumber;
        private TextView overTime;
        private TextView address;
        private TextView distance;
        private ImageView actionPhone;
        private ImageView actionSms;
        private TextView time;

        /**
         * Read when the button is clicked, not when the row is bound, so a reused holder calls the
         * number of the order it currently shows.
         */
        private String phone;

        private View.OnClickListener onPhoneClickListener;
        private View.OnClickListener onSMSClickListener;

        ViewHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            mailNumber = (TextView) itemView.findViewById(R.id.mail_number);
            overTime = (TextView) itemView.findViewById(R.id.over_time);
            address = (TextView) itemView.findViewById(R.id.address);
            distance = (TextView) itemView.findViewById(R.id.distance);
            time = (TextView) itemView.findViewById(R.id.time);
            actionPhone = (ImageView) itemView.findViewById(R.id.action_phone);
            actionSms = (ImageView) itemView.findViewById(R.id.action_sms);

            // The listeners are made once per holder; because they read the phone field, rebinding
            // needs no new listeners.
            onPhoneClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhoneCallUtils.requestCall(v.getContext(), phone);
                }
            };
            // The SMS button only shows a toast saying the feature is not supported yet.
            onSMSClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toasts.showShort("暂不支持");
                }
            };

            actionPhone.setOnClickListener(onPhoneClickListener);
            actionSms.setOnClickListener(onSMSClickListener);
        }
        
        /**
         * Called on every bind, with the order's guestPhone, which is expected to be non-null.
         */
        void setPhone(@NonNull String phone) {
            this.phone = phone;
        }
        
    }
}
