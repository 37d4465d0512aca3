/*
 * Checks the selected order ids before anything is finished: an empty list shows a tip toast and
 * stops, otherwise the list goes to the adapter's finishOrders.
 */
package com.milavan.sdk.deliveryorderlist;

import android.content.Context;
import android.widget.Toast;

import com.milavan.sdk.delivery.R;

import java.util.ArrayList;

public class SelectBarPresenter {
    private Context mContext;

    private CanFinishOrderAdapter mAdapter;

    public SelectBarPresenter(Context context, CanFinishOrderAdapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
    }

    public void toCompleteDelivery(ArrayList<String> selectArray) {
        // selectArray must be non-null, since size() is called on it directly.
        if (selectArray.size() < 1) {
            Toast.makeText(mContext, R.string.cn_select_order_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        mAdapter.finishOrders(selectArray);
    }
}
