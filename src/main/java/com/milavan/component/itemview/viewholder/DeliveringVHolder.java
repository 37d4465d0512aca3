/*
 * List view holder for in-delivery orders that hands layout, view caching, binding and clicks to a
 * supplied proxy. If no proxy is set, every call does nothing except getLayoutId, which falls back
 * to a default order item layout. Binding and clicks reach the proxy only for CangPeiOrderItem
 * orders; other order types are ignored.
 */
package com.milavan.component.itemview.viewholder;

import android.view.View;

import com.milavan.component.R;
import com.milavan.component.adapter.BaseRecyclerAdapter;
import com.milavan.component.adapter.SmartViewHolder;
import com.milavan.component.base.IDeliveringViewProxy;
import com.milavan.component.base.IViewHolder;
import com.milavan.foundation.base.IOrder;
import com.weldaro.rider.model.CangPeiOrderItem;

public class DeliveringVHolder implements IViewHolder<IOrder> {
    IDeliveringViewProxy mViewProxy;

    public DeliveringVHolder(IDeliveringViewProxy viewProxy) {
        this.mViewProxy = viewProxy;
    }

    @Override
    public void cacheView(SmartViewHolder holder) {
        if (mViewProxy != null)
            mViewProxy.cacheView(holder);
    }

    @Override
    public int getLayoutId() {
        // The fallback layout is used only when no proxy was supplied.
        return mViewProxy != null ? mViewProxy.getLayoutId() : R.layout.dwd_processing_order_list_item;
    }

    @Override
    public void bindToData(SmartViewHolder holder, IOrder data, int position) {
        // Orders that are not CangPeiOrderItem are left unbound, so the row keeps whatever it
        // showed before.
        if (data instanceof CangPeiOrderItem && mViewProxy != null)
            mViewProxy.bindToData((CangPeiOrderItem) data);
    }

    @Override
    public void handleClick(BaseRecyclerAdapter adapter, View view, IOrder data, int position) {
        if (data instanceof CangPeiOrderItem && mViewProxy != null)
            mViewProxy.handleClick(view, (CangPeiOrderItem) data, position);
    }

    @Override
    public void handleLongClick(BaseRecyclerAdapter adapter, View view, IOrder data, int position) {

    }

    public void showViewType(boolean showViewType) {
        if (mViewProxy != null)
            mViewProxy.showViewType(showViewType);
    }

    public void customViewLayout() {
        if (mViewProxy != null)
            mViewProxy.customViewLayout();
    }
}
