package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.sdk.common.BasePresenter;
import com.milavan.sdk.common.BaseView;
import com.milavan.sdk.module.DeliveryOrder;

/**
 * Pairs the order detail view with its presenter: loading an order by mail number, calling and
 * messaging its receiver.
 */
public interface DeliveryOrderDetailContract {
    interface View extends BaseView<Presenter> {
        void onOrderLoaded(DeliveryOrder order);

        void onOrderLoadedFailed();
    }

    interface Presenter extends BasePresenter {
        void loadOrderByMailNo(@NonNull String mailNo);

        void callPhone(Context context, String phone);

        boolean sendMessage(Activity activity, DeliveryOrder order);
    }
}
