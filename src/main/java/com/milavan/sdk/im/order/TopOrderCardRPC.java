/*
 * Sends an OrderCardRequest and reports the resulting OrderCardResponse, or an error, to an
 * OrderCardCallback. The callback may be null, in which case results are dropped.
 */
package com.milavan.sdk.im.order;

import android.util.Log;

import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;

import workflow.a.g;
import workflow.d;
import workflow.j;

/**
 * Summary:top协议的卡片信息的请求。
 * <p/>
 */
public class TopOrderCardRPC {

    public interface OrderCardCallback {
        void onSuccess(OrderCardResponse data);

        void onError(String code, String message, Throwable e);
    }


    public void request(OrderCardRequest orderCardRequest, final OrderCardCallback callback) {
        j.a().d(orderCardRequest.startAction()).g(new g<TopDataWrap<OrderCardResponse>>() {
            @Override
            public void end(TopDataWrap<OrderCardResponse> orderCardResponseTopDataWrap) {
                // Success is judged only by non-null data, and the wrap's status fields are not
                // checked. A null wrap or null data is reported with code "0" and a fixed message.
                if (orderCardResponseTopDataWrap != null && orderCardResponseTopDataWrap.data != null) {
                    final OrderCardResponse data = orderCardResponseTopDataWrap.data;
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onError("0", "No response data.", new Throwable("No response data."));
                    }
                }
            }
        }).a(new d() {
            @Override
            public void onError(Throwable throwable) {
                // Thrown failures are logged, passed to the callback with code "0", and always
                // handed to the shared exception handler.
                Log.e("MilavanIM", "Failed to request the order card.");
                if (callback != null) {
                    callback.onError("0", throwable.getMessage(), throwable);
                }
                ApiHandler.createExceptionHandler(true).handleException(throwable);

            }
        }).h();

    }
}
