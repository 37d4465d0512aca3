/*
 * Renders the OrderEmpty placeholder row. onCreateViewHolder inflates the empty-order layout, and
 * that layout alone defines what the row shows.
 */
package com.milavan.sdk.locker.detail;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.delivery.R;

import me.drakeet.multitype.ItemViewProvider;

class OrderEmptyViewProvider extends ItemViewProvider<OrderEmpty, OrderEmptyViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.cn_item_locker_detail_order_empty, parent, false);
        return new ViewHolder(root);
    }

    /**
     * No values are read from the OrderEmpty item, so there is nothing to bind.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final OrderEmpty order) {}

    /**
     * Holds no view references, because binding touches none.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
