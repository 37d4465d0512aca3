package com.milavan.sdk.taking.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks for a new code to open the cabinet cell of an order again. */
public class GetCabinetCodeParam extends ApiBaseParam<GetCabinetCodeResponseWrapper> {

    @HttpParam("order_id")
    private final String order_id;

    public GetCabinetCodeParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.getcabinetcode";
    }
}
