/*
 * A POST that confirms the QR sign-in identified by its token; the gateway answers a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Confirms the sign-in of a scanned QR code.
 */
@HttpMethod(HttpMethods.Post)
public class ComfirmAuthRequest extends ApiBaseParam<Boolean> {

    /**
     * The token of the scanned code, the only parameter declared here.
     */
    @HttpParam("token")
    String token;

    public ComfirmAuthRequest(String token) {
        this.token = token;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.qrlogin.confirm";
    }
}
