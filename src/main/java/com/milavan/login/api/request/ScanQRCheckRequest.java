/*
 * POST request that reports a scanned sign-in QR code by its token, answered as a Boolean.
 */
package com.milavan.login.api.request;

import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.milavan.wireless.cntop.base.ApiBaseParam;

/**
 * Tells the server a sign-in QR code was scanned.
 */
@HttpMethod(HttpMethods.Post)
public class ScanQRCheckRequest extends ApiBaseParam<Boolean> {

    @HttpParam("token")
    String token;

    /**
     * The token is stored unchecked and sent as the token parameter. No session code is set here.
     */
    public ScanQRCheckRequest(String token) {
        this.token = token;
    }

    @Override
    public String methodName() {
        return "milavan.member.wireless.qrlogin.scan";
    }
}
