/*
 * Describes a POST to the gateway's device check-by-Alipay method, carrying the login id, the
 * Alipay auth code and the device id under their snake-case parameter names; dataType resolves the
 * answer as a Boolean.
 */
package com.milavan.sdk.user.api.login.device;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Makes this device the courier's with an Alipay auth code instead of an SMS code.
 */
@HttpMethod(HttpMethods.Post)
public class DeviceChangeByAliapyRequest extends ApiBaseParam<Boolean> {

    @HttpParam("login_id")
    String login_id;

    @HttpParam("auth_code")
    String auth_code;

    @HttpParam("device_id")
    String device_id;

    /**
     * Stores the values as given, with no checks here.
     */
    public DeviceChangeByAliapyRequest(String login_id, String auth_code, String device_id) {
        this.login_id = login_id;
        this.auth_code = auth_code;
        this.device_id = device_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.device.checkbyalipay";
    }
}
