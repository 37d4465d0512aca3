/*
 * POST request that unbinds the Alipay account behind an auth code from the signed-in account,
 * answered as a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Unbinds the Alipay account behind the auth code from the session's account.
 */
@HttpMethod(HttpMethods.Post)
public class UnBindAlipayRequest extends ApiBaseParam<Boolean> {

    @HttpParam("auth_code")
    String auth_code;

    /**
     * Unlike the login requests, this one needs the session code, which is set in the field
     * inherited from ApiBaseParam.
     */
    public UnBindAlipayRequest(String auth_code, String session_code) {
        this.auth_code = auth_code;
        this.session_code = session_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.alipay.unbind";
    }
}
