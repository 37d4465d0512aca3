/*
 * POST request for the step after SSOPersonalRequest answered with an iv_url. Once identity
 * verification hands back its token, the enterprise session code, that iv_token, the device id and
 * the scene are sent, and a PersonalSession comes back.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.data.PersonalSession;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * The personal sign-in from an enterprise session once identity verification handed back its token.
 */
@HttpMethod(HttpMethods.Post)
public class SSOPersonalByTokenRequest extends ApiBaseParam<PersonalSession> {

    @HttpParam("enterprise_session_code")
    String enterprise_session_code;

    @HttpParam("iv_token")
    String iv_token;

    @HttpParam("device_id")
    String device_id;

    @HttpParam("login_scene")
    String login_scene;

    /**
     * Takes the same parameters as SSOPersonalRequest plus iv_token, and all four are stored as
     * given.
     */
    public SSOPersonalByTokenRequest(String enterprise_session_code, String iv_token, String device_id, String login_scene) {
        this.enterprise_session_code = enterprise_session_code;
        this.iv_token = iv_token;
        this.device_id = device_id;
        this.login_scene = login_scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.ssopersonalbytoken";
    }
}
