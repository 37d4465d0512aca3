/*
 * Describes a POST to the member gateway's Alipay unbind method with the auth code as its field;
 * the answer's data is read as the Boolean that ApiParam.dataType resolves from the type argument.
 */
package com.milavan.sdk.user.api.alipay;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Unbinds the Alipay account behind the auth code from the courier.
 */
@HttpMethod(HttpMethods.Post)
public class UnBindAlipayRequest extends ApiBaseParam<Boolean> {

    @HttpParam("auth_code")
    String auth_code;

    public UnBindAlipayRequest(String auth_code) {
        this.auth_code = auth_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.alipay.unbind";
    }
}
