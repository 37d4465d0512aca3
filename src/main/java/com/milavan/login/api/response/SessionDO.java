package com.milavan.login.api.response;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The tokens of a signed-in account: the session code sent with later calls and the token that
 * renews it.
 */
public class SessionDO implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String session_code;
    public String refresh_token;
}
