/*
 * Search variant of the group order list adapter. It reports search mode to the base class, turns
 * off long clicks on every order row, and limits select-all to orders that can be selected and
 * still have status 0.
 */
package com.milavan.sdk.deliveryorderlist;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.IOrderItem;
import com.milavan.sdk.module.DeliveryOrder;

public class DeliveryGroupSearchAdapter extends DeliveryGroupOrderListAdapter {

    public DeliveryGroupSearchAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean isSearchMode() {
        return true;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        BaseViewHolder viewHolder = super.onCreateItemViewHolder(context, parent);
        ((DeliveryOrderListViewHolder) viewHolder).setCanLongClick(false);
        return viewHolder;
    }

    //返回可选的数量，不可选的和派送完成的item内容均不进行选中
    @Override
    public int selectAll() {
        // Items that fail the test are left as they were rather than unchecked, so earlier checks
        // on them remain. An empty list returns 0.
        int count = 0;
        if (!isEmpty()) {
            for (IOrderItem item : getList()) {
                if (item != null && item instanceof DeliveryOrder && ((DeliveryOrder) item).canBeSelected() && ((DeliveryOrder) item).getStatus() == 0) {
                    count++;
                    item.setChecked(true);
                }
            }
        }
        return count;
    }
}
