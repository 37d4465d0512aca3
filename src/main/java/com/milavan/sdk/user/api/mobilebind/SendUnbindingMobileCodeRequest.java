/*
 * Posts the sendunbindcode method with only the send_to_old flag and no number of its own; the
 * answer says which number the code went to and carries the securityCode that
 * CheckUnbindingMobileCodeRequest checks the typed code against.
 */
package com.milavan.sdk.user.api.mobilebind;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Sends a code to the courier's current phone number before it is unbound.
 */
@HttpMethod(HttpMethods.Post)
public class SendUnbindingMobileCodeRequest extends ApiBaseParam<SendUnbindingMobileCodeResponse> {

    @HttpParam("send_to_old")
    boolean send_to_old;

    public SendUnbindingMobileCodeRequest(boolean send_to_old) {
        this.send_to_old = send_to_old;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.mobile.sendunbindcode";
    }
}
