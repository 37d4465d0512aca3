/*
 * Response type whose getData override narrows the inherited return type to SmsContactResult,
 * returning the package-private data field.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.SmsContactResult;

public class SmsContactResponse extends TraceResponse {
    SmsContactResult data;

    @Override
    public SmsContactResult getData() {
        return data;
    }
}
