/*
 * POST request that trades an Alipay auth code for a personal login, answered as a
 * PersonalLoginResponse that carries the session tokens, the profile and the scene.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Signs a person in with an Alipay auth code.
 */
@HttpMethod(HttpMethods.Post)
public class LoginByAuthCodeRequest extends ApiBaseParam<PersonalLoginResponse> {

    @HttpParam("auth_code")
    String auth_code;

    /**
     * The code is stored unchecked, and no session code is set here, unlike GetCPAccountsRequest.
     */
    public LoginByAuthCodeRequest(String auth_code) {
        this.auth_code = auth_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.bycode";
    }
}
