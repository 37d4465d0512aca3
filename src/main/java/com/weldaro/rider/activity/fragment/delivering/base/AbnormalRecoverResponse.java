/*
 * Response type whose getData override returns the RecoverResult held in the package-private data
 * field, narrowing the inherited return type.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.RecoverResult;

public class AbnormalRecoverResponse extends TraceResponse {
    RecoverResult data;

    @Override
    public RecoverResult getData() {
        return data;
    }
}
