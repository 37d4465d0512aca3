package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.response.SSOPersonalResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * From an enterprise session, signs the person behind it in; answers the personal session or a URL for identity verification.
 */
@HttpMethod(HttpMethods.Post)
public class SSOPersonalRequest extends ApiBaseParam<SSOPersonalResponse> {

    @HttpParam("enterprise_session_code")
    String enterprise_session_code;

    @HttpParam("device_id")
    String device_id;

    @HttpParam("login_scene")
    String login_scene;

    public SSOPersonalRequest(String enterprise_session_code, String device_id, String login_scene) {
        this.enterprise_session_code = enterprise_session_code;
        this.device_id = device_id;
        this.login_scene = login_scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.ssopersonal";
    }
}
