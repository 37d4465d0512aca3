/*
 * Response type whose getData override narrows the inherited return type to PayModel, returning
 * the package-private data field.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.PayModel;

public class SendPayAmountResponse extends TraceResponse {
    PayModel data;

    @Override
    public PayModel getData() {
        return data;
    }
}
