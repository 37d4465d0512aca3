package com.milavan.sdk.user.api.face;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The token a face verification is started with.
 */
public class FaceAuthTokenResponse implements ApiModel {
    public String token;
}
