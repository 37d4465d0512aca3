/*
 * Extends SimpleOrderModel with distance and grouping fields, and is the parent of the
 * cancel-goods, finish and foods-ready holders.
 */
package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.SimpleOrderModel;

public class OrderProcessParams extends SimpleOrderModel {

    public int considerDis;
    public int distanceReason;
    public String points;

    public String groupId;
}
