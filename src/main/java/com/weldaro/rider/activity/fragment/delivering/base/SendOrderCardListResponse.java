/*
 * Response type carrying a CangPeiOrderCardListResult; the getData override narrows the inherited
 * return type and returns the package-private data field as stored.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.CangPeiOrderCardListResult;

public class SendOrderCardListResponse extends TraceResponse {

    CangPeiOrderCardListResult data;

    @Override
    public CangPeiOrderCardListResult getData() {
        return data;
    }
}
