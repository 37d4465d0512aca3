/*
 * Extends SimpleOrderModel; orderIdList is a single String rather than a List, and the int fields
 * orderIndex, orderCount and forceRob read 0 unless set.
 */
package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.SimpleOrderModel;

public class RobOrderParams extends SimpleOrderModel{

    public String matchingDegree;
    public int orderIndex;
    public int orderCount;
    public String orderIdList;
    public int forceRob;
    public String from;
}
