/*
 * Adds a params String and a companyId String to SimpleOrderModel, with no logic.
 */
package com.weldaro.rider.model.request.order_operation;

import com.weldaro.rider.model.SimpleOrderModel;

public class PrintExpressPaperParams extends SimpleOrderModel {

    public String params;
    public String companyId;
}
