package com.milavan.login.api.response;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The answer of a checked SMS code: the identity-verification token and the account it belongs to.
 */
public class CheckMobileCodeResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String iv_token;
    public String account_id;
}
