/*
 * Posts the change-number check to the server's checkchange method, sending each field as the form
 * parameter named in its @HttpParam. The answer is read as a CheckBindMobileResponse, whose
 * isExist() tells when the new number is held by another courier.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Moves the courier to the new phone number once the typed code matches, with the Alipay check's key.
 */
@HttpMethod(HttpMethods.Post)
public class CheckChangeMobileRequest extends ApiBaseParam<CheckBindMobileResponse> {

    @HttpParam("security_key")
    String security_key;

    @HttpParam("security_code")
    String security_code;

    @HttpParam("check_code")
    String check_code;

    @HttpParam("kick_other")
    boolean kick_other;

    /**
     * security_code is the securityCode answered when the change code was sent; check_code is what
     * the courier typed.
     */
    public CheckChangeMobileRequest(String security_key, String security_code, String check_code, boolean kick_other) {
        this.security_key = security_key;
        this.security_code = security_code;
        this.check_code = check_code;
        this.kick_other = kick_other;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.mobile.checkchange";
    }
}
