/*
 * View holder that builds a DeliveryTabPresenter on its item view and forwards order counts to
 * that presenter's TabChangeManager.
 */
package com.milavan.sdk.deliveryorderlist;

import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;

public class DeliveryTabViewHolder extends BaseViewHolder {

    public DeliveryTabPresenter mDeliveryTabPresenter;

    public DeliveryTabViewHolder(View itemView) {
        super(itemView);
        mDeliveryTabPresenter=new DeliveryTabPresenter(itemView);
    }

    public void setOrderCount(int allCount, int tobeCount, int doneCount, int canceledCount) {
        // The TabChangeManager must be set before this call; arguments reach it in the order all,
        // done, tobe, canceled.
        mDeliveryTabPresenter.mTabChangeManager.setOrderCount(allCount, doneCount, tobeCount, canceledCount);
    }


}
