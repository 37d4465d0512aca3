/*
 * Posts the phone number as "mobile" to the sendbindcode method; the securityCode in the answer
 * goes back, with the typed code, in a CheckBindMobileRequest.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Sends the code that binds a phone number to the courier.
 */
@HttpMethod(HttpMethods.Post)
public class SendBindMobileCodeRequest extends ApiBaseParam<SendBindMobileResponse> {

    @HttpParam("mobile")
    String mobile;

    public SendBindMobileCodeRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.mobile.sendbindcode";
    }
}
