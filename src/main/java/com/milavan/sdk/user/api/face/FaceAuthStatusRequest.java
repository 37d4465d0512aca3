package com.milavan.sdk.user.api.face;

import com.milavan.sdk.user.api.ApiBaseParam;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.request.param.HttpMethods;

/**
 * Asks whether face verification is on for the courier, and its state.
 */
@HttpMethod(HttpMethods.Post)
public class FaceAuthStatusRequest extends ApiBaseParam<FaceAuthStatusResponse> {

    @Override
    public String methodName() {
        return "milavan.member.wireless.courier.faceauth.status";
    }
}
