package com.milavan.login.api.response;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The answer of a sent login code: the key the typed code is checked against.
 */
public class LoginByAuthCodeResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String security_code;
}
