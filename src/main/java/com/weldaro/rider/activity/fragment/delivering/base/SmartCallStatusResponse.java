/*
 * Response type whose getData override narrows the inherited return type to SmartCallStatus,
 * returning the package-private data field.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.SmartCallStatus;

public class SmartCallStatusResponse extends TraceResponse {
    SmartCallStatus data;

    @Override
    public SmartCallStatus getData() {
        return data;
    }
}
