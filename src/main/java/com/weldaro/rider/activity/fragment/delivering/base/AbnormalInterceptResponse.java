/*
 * Response type whose getData override narrows the inherited return type to InterceptResult, read
 * from the package-private data field.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.InterceptResult;

public class AbnormalInterceptResponse extends TraceResponse {
    InterceptResult data;

    @Override
    public InterceptResult getData() {
        return data;
    }
}
