package com.milavan.sdk.user.api.face;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;

/**
 * Asks for the token of a new face verification of the courier.
 */
@HttpMethod(HttpMethods.Post)
public class FaceAuthTokenRequest extends ApiBaseParam<FaceAuthTokenResponse> {

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.faceauth.gettoken";
    }
}
