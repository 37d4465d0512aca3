/*
 * Holds one OrderOperationParams in a static field. Each set overwrites the previous value; get
 * returns the latest value, or null before any set.
 */
package com.weldaro.rider.orderflow.repository;

import com.weldaro.rider.model.request.order_operation.OrderOperationParams;

public class OrderOperationParamsKeeper {

    static private OrderOperationParams remainedParams;

    public static void set(OrderOperationParams params) {
        OrderOperationParamsKeeper.remainedParams = params;
    }

    public static OrderOperationParams get() {
        return remainedParams;
    }
}
