/*
 * POST request that signs a person in with the token of a passed identity verification together
 * with an auth code, answered as a PersonalLoginResponse.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Signs a person in with the token of a passed identity verification.
 */
@HttpMethod(HttpMethods.Post)
public class LoginByIVTokenRequest extends ApiBaseParam<PersonalLoginResponse> {

    @HttpParam("iv_token")
    String iv_token;

    @HttpParam("auth_code")
    String auth_code;

    /**
     * Both tokens go out as separate parameters, iv_token and auth_code. Neither is checked, and
     * no session code is set.
     */
    public LoginByIVTokenRequest(String iv_token, String auth_code) {
        this.iv_token = iv_token;
        this.auth_code = auth_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.byivtoken";
    }
}
