/*
 * Sends a receiver-phone update for one delivery order and reports the outcome to the view. Only
 * one request runs at a time: the stored request field works as a busy flag that both callbacks
 * clear. The order passed in is changed in place either way, marked able to send messages on
 * success, or stripped of its phone and that flag on failure.
 */
package com.milavan.sdk.deliverydatasource;

import com.android.volley.toolbox.JsonObjectRequest;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.module.DeliveryOrder;

import java.util.TreeMap;

import org.json.JSONObject;

public class DeliveryOrderPresenter implements DeliveryOrderContract.Presenter {

    private DeliveryOrderContract.View mView;

    public DeliveryOrderPresenter(DeliveryOrderContract.View view) {
        this.mView = view;
        // Registers itself with the view during construction, so the view must accept a presenter
        // before this constructor returns.
        mView.setPresenter(this);
    }

    private JsonObjectRequest updatePhoneRequest;

    @Override
    public void updatePhone(final DeliveryOrder order) {
        // While a request is pending, further calls are dropped without notice, even for a
        // different order.
        if (updatePhoneRequest == null) {
            updatePhoneRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest(
                    "milavan_yima_mobile_update_response",
                    getParams(order.getOrderId(), order.getReceiverPhone()),
                    new CPJsonObjectRequest.RequestHandler() {
                        @Override
                        public void onResponseSuccess(JSONObject response) {
                            order.setCanSendMessage(true);
                            mView.onUpdatePhoneSuccess(order); // 修改本地order状态.
                            updatePhoneRequest = null;
                        }

                        @Override
                        public void onResponseFailed(SimpleMsg msg) {
                            // The busy flag is cleared before the view callback, so a retry made
                            // from that callback is accepted.
                            updatePhoneRequest = null;
                            mView.onUpdatePhoneFailed(msg.getMsg());

                            // 发生错误时重置cache
                            order.setCanSendMessage(false);
                            order.setReceiverPhone(null);
                        }
                    }
            );

            // The response is not stored in Volley's cache, so each update reaches the server.
            updatePhoneRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(updatePhoneRequest);
        }
    }

    private TreeMap<String, String> getParams(String orderId, String mobile) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("method", "milavan.yima.mobile.update");
        params.put("order_id", orderId);
        params.put("mobile", mobile);
        params.put("client_type", "android");
        return params;
    }

    @Override
    public void start() {

    }
}
