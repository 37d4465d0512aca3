/*
 * Describes a POST to the member gateway's Alipay bind method that sends the auth code beside the
 * base class's parameters; the answer's data parses into BindAlipayResponse.
 */
package com.milavan.sdk.user.api.alipay;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Binds the Alipay account behind the auth code to the courier.
 */
@HttpMethod(HttpMethods.Post)
public class BindAlipayRequest extends ApiBaseParam<BindAlipayResponse> {

    /**
     * Package-private, and set only by the constructor.
     */
    @HttpParam("auth_code")
    String auth_code;

    public BindAlipayRequest(String auth_code) {
        this.auth_code = auth_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.alipay.bind";
    }
}
