/*
 * Binds Empty items to the shared empty-list view holder, whose view is built from the inflater's
 * context and the parent rather than from a layout inflated here.
 */
package com.milavan.sdk.taking.neworders.type;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.adapter.BaseRecyclerViewAdapter;

import me.drakeet.multitype.ItemViewProvider;

public class EmptyViewProvider extends ItemViewProvider<Empty, BaseRecyclerViewAdapter.EmptyViewHolder> {

    @Override
    @NonNull
    protected BaseRecyclerViewAdapter.EmptyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BaseRecyclerViewAdapter.EmptyViewHolder(inflater.getContext(), parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseRecyclerViewAdapter.EmptyViewHolder holder, @NonNull Empty item) {
        // An Empty made with the no-argument constructor carries a null text, which is passed on
        // as is.
        holder.setEmptyText(item.text);
    }
}
