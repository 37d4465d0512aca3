package com.milavan.sdk.user.api.biz;

import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Reads the signed-in rider's business data (resign state) from the member gateway.
 */
public class BusinessDataRequest extends ApiBaseParam<BusinessDataResponse> {

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.businessdata";
    }
}
