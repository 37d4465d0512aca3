package com.milavan.sdk.user.api.mobilebind;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Checks the code sent to the current phone number; once it matches a new number may be bound.
 * Answers the key for the change.
 */
@HttpMethod(HttpMethods.Post)
public class CheckUnbindingMobileCodeRequest extends ApiBaseParam<String> {

    @HttpParam("security_code")
    String security_code;

    @HttpParam("check_code")
    String check_code;

    public CheckUnbindingMobileCodeRequest(String security_code, String check_code) {
        this.security_code = security_code;
        this.check_code = check_code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.mobile.checkunbind";
    }
}
