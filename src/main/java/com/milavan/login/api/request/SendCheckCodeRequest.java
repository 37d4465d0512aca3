/*
 * POST request that asks for a login SMS code for the given mobile number. The
 * LoginByAuthCodeResponse answer carries the security_code that the typed code is later checked
 * against.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.response.LoginByAuthCodeResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Sends a login verification code by SMS to the phone number.
 */
@HttpMethod(HttpMethods.Post)
public class SendCheckCodeRequest extends ApiBaseParam<LoginByAuthCodeResponse> {

    @HttpParam("mobile")
    String mobile;

    /**
     * The number is sent as given, with no format check.
     */
    public SendCheckCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.sendcheckcode";
    }
}
