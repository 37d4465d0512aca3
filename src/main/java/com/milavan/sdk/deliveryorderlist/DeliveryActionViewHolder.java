package com.milavan.sdk.deliveryorderlist;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.delivery.R;

/**
 * The action header of the delivery list: the order finder. Its scanner goes to the list's scan
 * mode; touching its input opens the order search screen.
 */
public class DeliveryActionViewHolder extends BaseViewHolder {

    private final DeliveryOrderFinder mFinder;

    public DeliveryActionViewHolder(View itemView, final DeliveryOrderListActivity activity) {
        super(itemView);
        mFinder = (DeliveryOrderFinder) itemView.findViewById(R.id.delivery_order_finder);
        mFinder.setController(activity);
        mFinder.getEditText().setFocusable(false);
        mFinder.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    activity.startActivity(new Intent(activity, DeliverySearchOrderActivity.class));
                }
                return true;
            }
        });
    }
}
