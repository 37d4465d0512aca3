/*
 * Binds order cards to rows that show the order's parties, cities and pickup code. Each row also
 * has a print area. Tapping the status text reports the order to the PrintListener. An order whose
 * print status is 1 gets a 4-second progress animation from 0 to 100, kept in a map with one
 * animator per order so rebinding does not restart it. When the animation ends, the order's status
 * is set to 2, its row is rebound to show the status text and time, and the listener is told.
 */
package com.weldaro.rider.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.component.bean.ChatContent;
import com.weldaro.rider.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoundPrintAdapter extends RecyclerView.Adapter<SoundPrintAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<ChatContent.OrderCardDetail> list;

    private final PrintListener printListener;

    /** The running progress animator of each printing order, one per order. */
    private final Map<ChatContent.OrderCardDetail, ValueAnimator> animators = new HashMap<>();

    public interface PrintListener {
        /**
         * 点击打印按钮。
         */
        void onPrintClick(ChatContent.OrderCardDetail order);

        /**
         * 打印进度动画结束。
         */
        void onPrintAnimationEnd(ChatContent.OrderCardDetail order);
    }

    public SoundPrintAdapter(Context context, List<ChatContent.OrderCardDetail> data, PrintListener listener) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, and updateData does the same.
        this.list = data != null ? data : new ArrayList<>();
        this.printListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_print_order_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (list == null || list.isEmpty()) {
            return;
        }

        final ChatContent.OrderCardDetail data = list.get(position);
        // The waybill number is shown when present; an empty one falls back to the order id.
        holder.itemOrderId.setText(TextUtils.isEmpty(data.getWaybillNo()) ? data.getOrderId() : data.getWaybillNo());
        holder.itemSenderName.setText(data.getSenderName());
        holder.itemReceiverName.setText(data.getReceiverName());
        holder.itemSenderDetailAddress.setText("寄件地址：" + data.getSenderAddress());
        holder.itemSenderCity.setText(data.getSenderCityName());
        holder.itemReceiverCity.setText(data.getReceiverCityName());
        holder.itemGotCode.setText("寄件码 " + data.getGotCode());

        // The listener is set again on every bind, so a recycled row reports the order it shows
        // now.
        holder.itemPrintStatus.setOnClickListener(v -> {
            if (printListener != null) {
                printListener.onPrintClick(data);
            }
        });

        // The progress bar follows only the order it is bound to now.
        holder.itemPrintProgress.setTag(data);
        // Status 1 shows the progress bar and printing text; every other status shows the status
        // description and the time, and hides the bar.
        if (data.getPrintStatus() == 1) {
            holder.itemPrintStatus.setVisibility(View.GONE);
            holder.itemPrintTime.setVisibility(View.GONE);
            holder.itemPrintProgress.setVisibility(View.VISIBLE);
            holder.itemPrintingDesc.setVisibility(View.VISIBLE);
            // Started on the first bind while the status is 1; later binds reuse it.
            startProgressAnimation(holder.itemView.getContext(), position, data, holder.itemPrintProgress);
        } else {
            holder.itemPrintProgress.setVisibility(View.GONE);
            holder.itemPrintingDesc.setVisibility(View.GONE);
            holder.itemPrintStatus.setVisibility(View.VISIBLE);
            holder.itemPrintStatus.setText(data.getPrintStatusDesc());
            holder.itemPrintTime.setVisibility(View.VISIBLE);
            holder.itemPrintTime.setText(data.getTimeFormat());
        }

        // Every row but the last gets a 30-pixel bottom margin; the last row is set back to 0 so a
        // recycled row does not keep the gap.
        if (position < getItemCount() - 1) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 30);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Running animators are not touched; when one ends it looks its order up in the new list and
     * skips the row refresh if the order is gone.
     */
    public void updateData(List<ChatContent.OrderCardDetail> data) {
        this.list = data != null ? data : new ArrayList<>();
        this.notifyDataSetChanged();
    }

    private void startProgressAnimation(Context context, int position, ChatContent.OrderCardDetail data,
                                        ProgressBar progressBar) {
        // An order that already has an animator reuses it, so rebinding the row only reattaches
        // the bar.
        ValueAnimator valueAnimator = animators.get(data);
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofInt(0, 100);
            animators.put(data, valueAnimator);
            // Over 4000 ms the value runs 0 to 100, which is the bar's progress.
            valueAnimator.setDuration(4000);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the entry before the refresh lets a later bind with status 1 create
                    // a new animator instead of reusing the ended one.
                    animators.remove(data);
                    data.setPrintStatus(2);
                    // The row is looked up by the order's current index in the list.
                    int index = list.indexOf(data);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                    if (printListener != null) {
                        printListener.onPrintAnimationEnd(data);
                    }
                }
            });
        }
        // Only the bar of the latest bind is driven, and only while it still shows this order.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.addUpdateListener(animation -> {
            if (progressBar.getTag() == data) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        // The isStarted check keeps a rebind from restarting progress at 0 while the animation is
        // already running.
        if (!valueAnimator.isStarted()) {
            valueAnimator.start();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemOrderId;
        TextView itemSenderName;
        TextView itemReceiverName;
        TextView itemSenderDetailAddress;
        TextView itemSenderCity;
        TextView itemReceiverCity;
        TextView itemGotCode;
        TextView itemPrintStatus;
        TextView itemPrintTime;
        ProgressBar itemPrintProgress;
        TextView itemPrintingDesc;

        ViewHolder(View itemView) {
            super(itemView);

            itemOrderId = itemView.findViewById(R.id.item_order_id);
            itemSenderName = itemView.findViewById(R.id.item_sender_name);
            itemReceiverName = itemView.findViewById(R.id.item_receiver_name);
            itemSenderDetailAddress = itemView.findViewById(R.id.item_sender_detail_address);
            itemSenderCity = itemView.findViewById(R.id.item_sender_city);
            itemReceiverCity = itemView.findViewById(R.id.item_receiver_city);
            itemGotCode = itemView.findViewById(R.id.item_gotcode);
            itemPrintStatus = itemView.findViewById(R.id.item_print_status);
            itemPrintTime = itemView.findViewById(R.id.item_print_time);
            itemPrintingDesc = itemView.findViewById(R.id.item_printing_desc);
            itemPrintProgress = itemView.findViewById(R.id.item_print_progress);
        }
    }
}
