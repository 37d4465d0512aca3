/*
 * A request model whose mailNo field is sent as the "mail_no" parameter. methodName supplies the
 * remote API name, and the base class types the answer as a DeliveryOrder.
 */
package com.milavan.sdk.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.module.DeliveryOrder;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks for one delivery order by its mail number. */
public class DeliveryOrderDetailRequest extends ApiBaseParam<DeliveryOrder> {

    @HttpParam("mail_no")
    public String mailNo;

    public DeliveryOrderDetailRequest(String mailNo) {
        this.mailNo = mailNo;
    }

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.order.get";
    }
}
