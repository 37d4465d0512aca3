/*
 * Extends SimpleOrderModel with waybillNo, company and companyId Strings.
 */
package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.SimpleOrderModel;

public class PassWaybillNumberParams extends SimpleOrderModel {

    public String waybillNo;
    public String company;
    public String companyId;
}
