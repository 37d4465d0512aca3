/*
 * POST request that renews a personal session: the refresh token from an earlier SessionDO goes
 * out with the device id, and a PersonalLoginResponse comes back.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.response.PersonalLoginResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Renews a personal session from its refresh token.
 */
@HttpMethod(HttpMethods.Post)
public class LoginByRefreshTokenRequest extends ApiBaseParam<PersonalLoginResponse> {

    @HttpParam("refresh_token")
    String refresh_token;

    @HttpParam("device_id")
    String device_id;

    /**
     * The device id is sent under device_id beside the refresh token, and both are stored as
     * given.
     */
    public LoginByRefreshTokenRequest(String refresh_token, String device_id) {
        this.refresh_token = refresh_token;
        this.device_id = device_id;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.byrefreshtoken";
    }
}
