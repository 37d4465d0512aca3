package com.milavan.sdk.taking.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Opens the cabinet cell the sender left the order's parcel in. */
public class OpenCabinetParam extends ApiBaseParam<Boolean> {

    @HttpParam("order_id")
    private final String order_id;

    public OpenCabinetParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.opencabinet";
    }
}
