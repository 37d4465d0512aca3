/*
 * Row contract for items of type T: a layout id, view caching in a SmartViewHolder, binding at a
 * position, and click and long-click handling that receives the adapter.
 */
package com.milavan.component.base;

import android.view.View;

import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;

public interface IViewHolder<T> {
    void cacheView(SmartViewHolder viewHolder);
    int getLayoutId();
    void bindToData(SmartViewHolder viewHolder, T data, int position);
    void handleClick(BaseRecyclerAdapter adapter, View view, T data, int position);
    void handleLongClick(BaseRecyclerAdapter adapter, View view, T data, int position);
}
