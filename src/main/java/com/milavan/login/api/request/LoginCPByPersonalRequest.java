/*
 * POST request that signs a CP account in from a personal session, answered directly as an
 * EnterpriseSession. The personal session travels in its own personal_session_code parameter, not
 * in the base class's session_code.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Signs the CP account of a station service in from a personal session.
 */
@HttpMethod(HttpMethods.Post)
public class LoginCPByPersonalRequest extends ApiBaseParam<EnterpriseSession> {

    @HttpParam("personal_session_code")
    String personal_session_code;

    @HttpParam("cp_code")
    String cp_code;

    @HttpParam("login_scene")
    String login_scene;

    /**
     * All three values are stored unchecked, and cp_code selects which CP account is signed in.
     */
    public LoginCPByPersonalRequest(String personal_session_code, String cp_code, String login_scene) {
        this.personal_session_code = personal_session_code;
        this.cp_code = cp_code;
        this.login_scene = login_scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.cpbypersonal";
    }
}
