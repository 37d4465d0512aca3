/*
 * Posts the new phone number as "mobile" to the sendchangecode method; it shares
 * SendBindMobileResponse with the bind flow, and its securityCode goes with the typed code into a
 * CheckChangeMobileRequest.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Sends the code that moves the courier to a new phone number.
 */
@HttpMethod(HttpMethods.Post)
public class SendChangeMobileRequest extends ApiBaseParam<SendBindMobileResponse> {

    @HttpParam("mobile")
    String mobile;

    public SendChangeMobileRequest(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.mobile.sendchangecode";
    }
}
