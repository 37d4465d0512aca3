/*
 * Fills a detail card from the fragment arguments. onCreateView finds the five text views.
 * onViewCreated then reads the parcelled Order and an optional JSON punish list and hands both to
 * updateData, which can also be called later to refresh the card. updateData does nothing until
 * the views exist and an order is given.
 */
package com.milavan.sdk.taking.orderdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.model.Custom;
import com.milavan.sdk.common.model.Order;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.taking.R;

/**
 * Shown by OrderDetailActivity for an order in progress or done: its number, where it goes, the
 * price, how long the pickup took, and how many penalties it has.
 */
public class OrderDetailFragment extends BaseFragment {

    private TextView orderId;
    private TextView receiver;
    private TextView price;
    private TextView takeTime;
    private TextView punish;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cn_order_detail_fragment_layout, container, false);
        orderId = (TextView) root.findViewById(R.id.cn_order_detail_order_id);
        receiver = (TextView) root.findViewById(R.id.cn_order_detail_receiver);
        price = (TextView) root.findViewById(R.id.cn_order_detail_price);
        takeTime = (TextView) root.findViewById(R.id.cn_order_detail_take_time);
        punish = (TextView) root.findViewById(R.id.cn_order_detail_punish);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The punish list travels as JSON text; when that argument is absent no list is parsed
            // and the count becomes zero.
            String punishJson = args.getString(OrderDetailActivity.PARAMS_PUNISH);
            updateData((Order) args.getParcelable(OrderDetailActivity.PARAMS_ORDER),
                    punishJson == null ? null : JSON.parseObject(punishJson, OrderDetail.PunishListWrapper.class));
        }
    }

    public void updateData(Order order, @Nullable OrderDetail.PunishListWrapper punishListWrapper) {
        // orderId is null until onCreateView has run, so an early call from outside is ignored
        // rather than touching views that do not exist yet.
        if (order == null || orderId == null) {
            return;
        }
        orderId.setText(getString(R.string.cn_order_detail_order_id, order.getOrderId()));
        Custom to = order.getReceiver();
        // Name and address are joined with one space, e.g. name N and address A give "N A". A
        // missing name leaves just the address, and with both missing the line is empty.
        receiver.setText((to == null || to.getName() == null ? "" : to.getName() + " ")
                + (order.getReceiverAddress() == null ? "" : order.getReceiverAddress()));
        price.setText(getString(R.string.cn_order_detail_price, String.valueOf(order.getRealPrice())));
        takeTime.setText(order.getTakePackageDurationDesc());
        // A null wrapper or a null list counts as zero penalties, which hides the line; its text
        // is still set, so it is current if the line is shown later.
        int count = punishListWrapper == null || punishListWrapper.punishes == null ? 0 : punishListWrapper.punishes.size();
        punish.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        punish.setText(getString(R.string.cn_order_detail_punish, count));
    }
}
