/*
 * Supplies the static card layout the map's card adapter shows when there are no order groups.
 * DeliveryMapActivity registers it as the empty provider, and bindView leaves the view untouched.
 */
package com.milavan.sdk.deliverymap;

import android.content.Context;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;
import com.milavan.sdk.delivery.R;

/**
 * Shows the empty card when the map has no order groups.
 */

public class EmptyTaskProvider implements ViewProvider {

    @Override
    public int getLayoutId() {
        return R.layout.cn_map_item_empty;
    }

    @Override
    public void bindView(Context context, ViewHolder holder, int position, IItemBean entity) {
    }
}
