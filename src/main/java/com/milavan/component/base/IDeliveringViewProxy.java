/*
 * Contract for a helper that draws one CangPeiOrderItem from a layout id and cached
 * SmartViewHolder views. It binds data, handles clicks and toggles the type display, and
 * customViewLayout defaults to nothing.
 */
package com.milavan.component.base;

import android.view.View;

import com.milavan.component.adapter.SmartViewHolder;
import com.weldaro.rider.model.CangPeiOrderItem;

public interface IDeliveringViewProxy {
    public int getLayoutId();
    public void cacheView(SmartViewHolder viewHolder);
    public void bindToData(CangPeiOrderItem cangPeiOrderItem);
    public void handleClick(View view, CangPeiOrderItem folder, int position);
    default void customViewLayout(){

    }

    void showViewType(boolean needShow);
}
