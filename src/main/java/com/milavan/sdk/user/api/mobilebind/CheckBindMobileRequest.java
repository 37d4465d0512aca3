package com.milavan.sdk.user.api.mobilebind;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Binds the phone number once the typed code matches; kick_other takes it from a courier who holds it.
 */
@HttpMethod(HttpMethods.Post)
public class CheckBindMobileRequest extends ApiBaseParam<CheckBindMobileResponse> {

    @HttpParam("security_code")
    String security_code;

    @HttpParam("check_code")
    String check_code;

    @HttpParam("kick_other")
    boolean kick_other;

    public CheckBindMobileRequest(String security_code, String check_code, boolean kick_other) {
        this.security_code = security_code;
        this.check_code = check_code;
        this.kick_other = kick_other;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.mobile.checkbind";
    }
}
