/*
 * Full-size row for an order still in progress: it reuses the tiny holder's status logic and adds
 * a call button for the sender's phone. Its tags are drawn in each tag's own color.
 */
package com.milavan.sdk.taking.neworders.type;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.milavan.sdk.taking.R;
import com.milavan.sdk.taking.entity.Task;
import com.milavan.sdk.taking.neworders.tool.OnCallPhoneClickListener;

import me.drakeet.multitype.ItemViewProvider;
import me.drakeet.multitype.MultiTypeAdapter;

public class UncompletedOrderViewProvider extends ItemViewProvider<UncompletedOrder, UncompletedOrderViewProvider.ViewHolder> {

    @Override
    @NonNull
    protected UncompletedOrderViewProvider.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cn_item_orders_uncompleted, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull UncompletedOrderViewProvider.ViewHolder holder, @NonNull UncompletedOrder item) {
        holder.setTask(item);
    }

    static class ViewHolder extends TinyUncompletedOrderViewProvider.ViewHolder {
        private ImageView callPhone;
        private OnCallPhoneClickListener onCallPhoneClickListener;

        ViewHolder(View itemView) {
            super(itemView);
            // The button is looked up without a null check, so this layout must contain it.
            callPhone = (ImageView) itemView.findViewById(R.id.call_phone);
            onCallPhoneClickListener = new OnCallPhoneClickListener(itemView.getContext());
            callPhone.setOnClickListener(onCallPhoneClickListener);
        }

        @Override
        void onSetupExtraTagFlows(RecyclerView extraTagFlows, MultiTypeAdapter adapter) {
            adapter.register(Task.OrderTags.Tag.class, new TagViewProvider());
            extraTagFlows.setAdapter(adapter);
        }

        @Override
        @SuppressLint("DefaultLocale")
        void setTask(Task task) {
            // After the base binding, the button is hidden in the two statuses below and also
            // whenever the phone is null or empty. The phone check runs last, so it overrides the
            // status rule.
            super.setTask(task);

            //等待输码和等待超时关闭状态下不显示打电话按钮
            if (task.statusCode == Task.StatusCode.WAIT_FOR_SUBMIT_MAIL_NO.value
                    || task.statusCode == Task.StatusCode.WAIT_FOR_TIMEOUT_CLOSE.value) {
                callPhone.setVisibility(View.GONE);
            } else {
                callPhone.setVisibility(View.VISIBLE);
            }

            if (task.senderAliPhone==null || task.senderAliPhone.isEmpty()){
                callPhone.setVisibility(View.GONE);
            }
            // The listener gets the phone at every bind, even when it is empty, so a recycled row
            // never keeps the previous order's number.
            onCallPhoneClickListener.setPhone(task.senderAliPhone);
        }
    }
}
