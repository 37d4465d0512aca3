package com.milavan.sdk.user.api.mobilebind;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Checks with an Alipay auth code that the courier may change the phone number; answers the key for the change.
 */
@HttpMethod(HttpMethods.Post)
public class CheckMobileCanChangeRequest extends ApiBaseParam<String> {

    @HttpParam("auth_code")
    String auth_code;

    public CheckMobileCanChangeRequest(String auth_code) {
        this.auth_code = auth_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.mobile.canchange";
    }
}
