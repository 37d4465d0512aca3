/*
 * A POST that signs a CP account in with its account data and a verification code, answering an
 * EnterpriseSession.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.login.api.EnterpriseAccountParam;
import com.milavan.login.data.EnterpriseSession;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Signs an enterprise (CP) account in with its account data and verification code; answers its session.
 */
@HttpMethod(HttpMethods.Post)
public class EnterpriseLoginRequest extends ApiBaseParam<EnterpriseSession> {

    /**
     * The whole EnterpriseAccountParam goes out as a single parameter named account_param.
     */
    @HttpParam("account_param")
    EnterpriseAccountParam account_param;

    /**
     * The verification code sent with this login.
     */
    @HttpParam("code")
    String code;

    public EnterpriseLoginRequest(EnterpriseAccountParam account_param, String code) {
        this.account_param = account_param;
        this.code = code;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.login.enterpriselogin";
    }
}
