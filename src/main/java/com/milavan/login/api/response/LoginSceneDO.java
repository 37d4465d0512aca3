package com.milavan.login.api.response;

import com.milavan.sdk.top.model.ApiModel;

/**
 * Where a login happened, as the gateway reports it with the session.
 */
public class LoginSceneDO implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String scene;
}
