package com.milavan.sdk.user.api.face;

import com.milavan.sdk.top.model.ApiModel;

/**
 * Whether face verification is on and forced for the rider, and its state (-1 when unknown).
 */
public class FaceAuthStatusResponse implements ApiModel {
    public boolean isFaceAuthEnabled;
    public boolean isFaceAuthForced;
    public int faceAuthStatus = -1;
}
