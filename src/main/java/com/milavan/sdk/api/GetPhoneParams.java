package com.milavan.sdk.api;

import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/** Asks for the plain numbers of the given mobiles (comma-separated). */
public class GetPhoneParams extends ApiBaseParam<GetPhoneResponseWrapper> {

    @HttpParam("mobiles")
    public String mobiles;

    public GetPhoneParams(String mobiles) {
        this.mobiles = mobiles;
    }

    @Override
    public String methodName() {
        return "milavan.guoguo.im.mobile.decrypt";
    }
}
