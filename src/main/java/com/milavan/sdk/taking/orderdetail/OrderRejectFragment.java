/*
 * Shows only the order number of a rejected order. onViewCreated takes the parcelled Order from
 * the arguments, and updateData writes its id into the one text view using the detail page's view
 * id and format string.
 */
package com.milavan.sdk.taking.orderdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.taking.R;

/** Shown by OrderDetailActivity for an order the courier rejected (statusCode 9). */
public class OrderRejectFragment extends BaseFragment {

    private TextView orderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_order_reject_fragment_layout, container, false);
        orderId = (TextView) root.findViewById(R.id.cn_order_detail_order_id);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            updateData((Order) getArguments().getParcelable(OrderDetailActivity.PARAMS_ORDER));
        }
    }

    public void updateData(Order order) {
        // A null order does nothing, and so does a call before onCreateView has found the view, so
        // a call made too early is dropped.
        if (order != null && orderId != null) {
            orderId.setText(getString(R.string.cn_order_detail_order_id, order.getOrderId()));
        }
    }
}
