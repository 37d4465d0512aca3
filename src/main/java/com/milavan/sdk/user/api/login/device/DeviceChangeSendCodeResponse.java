package com.milavan.sdk.user.api.login.device;

import com.milavan.sdk.top.model.ApiModel;

/**
 * The answer of a sent new-device code: the phone it went to and the key the typed code is
 * checked against.
 */
public class DeviceChangeSendCodeResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String mobile;
    public String securityCode;
}
