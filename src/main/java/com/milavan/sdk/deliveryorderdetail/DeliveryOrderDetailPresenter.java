/*
 * Drives the order detail view: it loads an order by mail number and reports the outcome through
 * onOrderLoaded or onOrderLoadedFailed. Phone calls and SMS sending are passed straight to shared
 * utilities.
 */
package com.milavan.sdk.deliveryorderdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.milavan.sdk.api.DeliveryOrderDetailRequest;
import com.milavan.sdk.common.util.PhoneCallUtils;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.util.SendMessageUtils;

import workflow.a.a;
import workflow.a.g;
import workflow.d;
import workflow.j;

public class DeliveryOrderDetailPresenter implements DeliveryOrderDetailContract.Presenter {
    /**
     * Set once in the constructor; every load outcome is delivered to it.
     */
    DeliveryOrderDetailContract.View view;

    public DeliveryOrderDetailPresenter(DeliveryOrderDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadOrderByMailNo(@NonNull String mailNo) {
        // The request result is unwrapped to its data field. A null order is reported as a
        // failure, the same as an error. Errors are also handed to the default API error listener
        // after the view is told.
        j.a().d(new DeliveryOrderDetailRequest(mailNo).startAction())
                .g(new a<TopDataWrap<DeliveryOrder>, DeliveryOrder>() {
                    @Override
                    public DeliveryOrder call(TopDataWrap<DeliveryOrder> topDataWrap) {
                        return topDataWrap.data;
                    }
                })
                .e(new g<DeliveryOrder>() {
                    @Override
                    public void end(DeliveryOrder deliveryOrder) {
                        if (deliveryOrder != null) {
                            DeliveryOrderDetailPresenter.this.view.onOrderLoaded(deliveryOrder);
                        } else {
                            DeliveryOrderDetailPresenter.this.view.onOrderLoadedFailed();
                        }
                    }
                }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                DeliveryOrderDetailPresenter.this.view.onOrderLoadedFailed();
                ApiHandler.defaultErrorListener().onError(throwable);
            }
        }).h();

    }

    @Override
    public void callPhone(Context context, String phone) {
        PhoneCallUtils.requestCall(context, phone);
    }

    @Override
    public boolean sendMessage(Activity activity, DeliveryOrder order) {

        // The utility's boolean is returned unchanged; the fragment's click handler ignores it.
        return SendMessageUtils.sendMessage(activity, order);
    }
}
