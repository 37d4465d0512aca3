/*
 * Response type carrying a CangPeiOrderAoiResult; the getData override narrows the inherited
 * return type and returns the package-private data field.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.CangPeiOrderAoiResult;

public class SendOrderAoiResponse extends TraceResponse {
    CangPeiOrderAoiResult data;


    @Override
    public CangPeiOrderAoiResult getData() {
        return data;
    }

}
