/*
 * Renders the Remainder item as three RemainderInfoView widgets for the big, medium and small
 * sizes. The ViewHolder finds them once per inflated row. onBindViewHolder copies the item's
 * large, medium and small activated and hint values into the matching widget.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.delivery.R;
import com.milavan.sdk.locker.detail.widget.RemainderInfoView;

import me.drakeet.multitype.ItemViewProvider;

public class RemainderViewProvider extends ItemViewProvider<Remainder, RemainderViewProvider.ViewHolder> {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_locker_detail_remainder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Remainder item) {
        // LockerDetailActivity fills Remainder from the locker's large, middle and small counts
        // and totals.
        holder.big.setActivated(item.largeActivated);
        holder.medium.setActivated(item.mediumActivated);
        holder.small.setActivated(item.smallActivated);

        holder.big.setHint(item.largeHint);
        holder.medium.setHint(item.mediumHint);
        holder.small.setHint(item.smallHint);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The big widget shows the item's large values; the other two match by name.
         */
        private RemainderInfoView big;
        private RemainderInfoView medium;
        private RemainderInfoView small;

        ViewHolder(View itemView) {
            super(itemView);

            big = (RemainderInfoView) itemView.findViewById(R.id.big);
            medium = (RemainderInfoView) itemView.findViewById(R.id.medium);
            small = (RemainderInfoView) itemView.findViewById(R.id.small);
        }
    }
}
