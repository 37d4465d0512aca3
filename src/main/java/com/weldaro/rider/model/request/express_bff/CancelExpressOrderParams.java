/*
 * Extends SimpleOrderModel with cancellation fields; isDispatch is an int, so it reads 0 unless
 * set, while the String fields stay null.
 */
package com.weldaro.rider.model.request.express_bff;

import com.weldaro.rider.model.SimpleOrderModel;

public class CancelExpressOrderParams extends SimpleOrderModel {

    public String reason;
    public String waybillNo;

    public int isDispatch;
    public String dispatchTime;
    public String companyId;
    public String reasonType;
}
