/*
 * Response type carrying a CangPeiOrderListResult: getData narrows the inherited return type, and
 * setData replaces the stored payload, which starts out null until set.
 */
package com.weldaro.rider.activity.fragment.delivering.base;

import com.milavan.component.base.TraceResponse;
import com.weldaro.rider.model.CangPeiOrderListResult;

public class SendOrderListResponse extends TraceResponse {
    CangPeiOrderListResult data;

    @Override
    public CangPeiOrderListResult getData() {
        return data;
    }

    public void setData(CangPeiOrderListResult data) {
        this.data = data;
    }
}
