package com.milavan.login.api.response;

import com.milavan.login.data.PersonalSession;
import com.milavan.sdk.top.model.ApiModel;

/**
 * The personal sign-in from an enterprise session: the personal session, or the URL of the
 * identity verification still needed.
 */
public class SSOPersonalResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String iv_url;
    public PersonalSession login_info;
}
