/*
 * A POST that signs several CP accounts in at once under the given session, answering a
 * CPBatchLoginResponse.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.response.CPBatchLoginResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Signs the listed CP accounts (comma-separated user ids) in at once.
 */
@HttpMethod(HttpMethods.Post)
public class CPAccountBatchLoginRequest extends ApiBaseParam<CPBatchLoginResponse> {

    /**
     * The ids joined into one string with commas, for example "1,2,3".
     */
    @HttpParam("user_ids")
    String user_ids;

    /**
     * Passed through exactly as the caller gives it.
     */
    @HttpParam("login_scene")
    String login_scene;

    public CPAccountBatchLoginRequest(String session_code, String user_ids, String login_scene) {
        this.session_code = session_code;
        this.user_ids = user_ids;
        this.login_scene = login_scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.cpbatchlogin";
    }
}
