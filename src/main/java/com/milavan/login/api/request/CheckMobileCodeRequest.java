/*
 * A POST that sends the typed check code together with a security code and answers a
 * CheckMobileCodeResponse.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.response.CheckMobileCodeResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Checks the typed SMS code against the one sent; answers an identity-verification token.
 */
@HttpMethod(HttpMethods.Post)
public class CheckMobileCodeRequest extends ApiBaseParam<CheckMobileCodeResponse> {

    /**
     * The code the user typed.
     */
    @HttpParam("check_code")
    String check_code;

    /**
     * Sent alongside check_code; this request sets no session code.
     */
    @HttpParam("security_code")
    String security_code;

    public CheckMobileCodeRequest(String check_code, String security_code) {
        this.check_code = check_code;
        this.security_code = security_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.checkmobilecode";
    }
}
