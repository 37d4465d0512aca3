/*
 * Carries the cancel request's four values, fixed at construction with no null checks and sent
 * under their @HttpParam names; methodName names the remote API method, and Integer is the
 * declared result type.
 */
package com.milavan.sdk.taking.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Cancels a grabbed order for the given reason. */
public class CancelOrderParam extends ApiBaseParam<Integer> {

    @HttpParam("sender_id")
    private final String sender_id;

    @HttpParam("order_id")
    private final String order_id;

    @HttpParam("courier_id")
    private final String courier_id;

    @HttpParam("reason")
    private final String reason;

    public CancelOrderParam(String senderId, String orderId, String courierId, String reason) {
        this.sender_id = senderId;
        this.order_id = orderId;
        this.courier_id = courierId;
        this.reason = reason;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.cancelorder";
    }
}
