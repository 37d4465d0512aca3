package com.milavan.sdk.user.api.alipay;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Binds the Alipay account behind the auth code to the courier although another courier holds it.
 */
@HttpMethod(HttpMethods.Post)
public class BindAlipayForceRequest extends ApiBaseParam<BindAlipayForceResponse> {

    @HttpParam("auth_code")
    String auth_code;

    public BindAlipayForceRequest(String auth_code) {
        this.auth_code = auth_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.alipay.forcebind";
    }
}
