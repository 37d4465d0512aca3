package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The answer of a code sent to the current phone: the number it went to and the key the typed
 * code is checked against.
 */
public class SendUnbindingMobileCodeResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String mobile;
    public String securityCode;
}
