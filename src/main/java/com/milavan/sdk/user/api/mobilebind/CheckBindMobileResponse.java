package com.milavan.sdk.user.api.mobilebind;

import com.milavan.sdk.top.model.ApiModel;
import com.milavan.sdk.user.api.HighLightError;

/**
 * The answer of a phone bind/change: when the number is held by another courier, the error that
 * tells so.
 */
public class CheckBindMobileResponse implements ApiModel, java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public HighLightError courier_error;

    /** The number is already bound to another courier. */
    public boolean isExist() {
        return courier_error != null;
    }
}
