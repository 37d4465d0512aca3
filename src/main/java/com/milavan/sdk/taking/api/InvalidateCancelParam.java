package com.milavan.sdk.taking.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.taking.model.CancelReason;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Checks whether the order may be cancelled now, and with which reasons (CancelReason). */
public class InvalidateCancelParam extends ApiBaseParam<CancelReason> {

    @HttpParam("order_id")
    private final String order_id;

    public InvalidateCancelParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.invalidatecancel";
    }
}
