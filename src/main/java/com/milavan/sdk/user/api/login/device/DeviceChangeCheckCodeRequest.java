/*
 * Describes a POST to the gateway's device check-code method that sends the security code, the SMS
 * check code and the login id; the answer is the Boolean that dataType resolves.
 */
package com.milavan.sdk.user.api.login.device;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Checks the new-device code; once it matches this device is the courier's.
 */
@HttpMethod(HttpMethods.Post)
public class DeviceChangeCheckCodeRequest extends ApiBaseParam<Boolean> {

    @HttpParam("security_code")
    String security_code;

    @HttpParam("check_code")
    String check_code;

    @HttpParam("login_id")
    String login_id;

    /**
     * Argument order is security code, check code, login id; the two codes are both Strings, so
     * swapping them still compiles.
     */
    public DeviceChangeCheckCodeRequest(String security_code, String check_code, String login_id) {
        this.security_code = security_code;
        this.check_code = check_code;
        this.login_id = login_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.device.checkcode";
    }
}
