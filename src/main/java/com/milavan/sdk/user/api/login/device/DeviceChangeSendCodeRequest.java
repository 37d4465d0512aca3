package com.milavan.sdk.user.api.login.device;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * Sends a code to the courier's phone when the account signs in on a new device.
 */
@HttpMethod(HttpMethods.Post)
public class DeviceChangeSendCodeRequest extends ApiBaseParam<DeviceChangeSendCodeResponse> {

    @HttpParam("login_id")
    String login_id;

    @HttpParam("device_id")
    String device_id;

    public DeviceChangeSendCodeRequest(String login_id, String device_id) {
        this.login_id = login_id;
        this.device_id = device_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.device.sendcode";
    }
}
