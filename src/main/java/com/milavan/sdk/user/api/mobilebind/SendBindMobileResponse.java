package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The answer of a sent bind/change code: the key the typed code is checked against.
 */
public class SendBindMobileResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String securityCode;
}
