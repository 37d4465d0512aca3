/*
 * Builds the POST call that lists the CP accounts a personal session can act for; the answer is
 * parsed as GetCPAccountsResponse. The session code goes into the session_code field inherited
 * from ApiBaseParam, and the scene goes into login_scene.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.GetCPAccountsResponse;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Lists the CP accounts a personal session may act for.
 */
@HttpMethod(HttpMethods.Post)
public class GetCPAccountsRequest extends ApiBaseParam<GetCPAccountsResponse> {

    @HttpParam("login_scene")
    String login_scene;

    /**
     * Both values are stored as given, with no null or empty check.
     */
    public GetCPAccountsRequest(String session_code, String login_scene) {
        this.session_code = session_code;
        this.login_scene = login_scene;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.getcpaccounts";
    }
}
