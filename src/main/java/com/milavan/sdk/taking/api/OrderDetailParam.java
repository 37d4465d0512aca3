package com.milavan.sdk.taking.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.common.model.OrderDetail;
import com.milavan.sdk.user.api.ApiBaseParam;

/** The detail of a pickup order (the same answer as the order detail page's). */
public class OrderDetailParam extends ApiBaseParam<OrderDetail> {

    @HttpParam("order_id")
    private final String order_id;

    public OrderDetailParam(String orderId) {
        this.order_id = orderId;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.graborder.queryorderdetailinfo";
    }
}
