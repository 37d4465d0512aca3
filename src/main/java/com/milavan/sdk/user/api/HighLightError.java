package com.milavan.sdk.user.api;

/**
 * The courier gateway's business error for Alipay binding; besides the login error's cases it
 * tells when the Alipay account is already bound to another courier.
 */
public class HighLightError extends com.milavan.login.api.HighLightError {
    private static final long serialVersionUID = 1L;

    public static final String CODE_ALIPAY_HAS_BOUND = "ALIPAY_HAS_BOUND";

    public HighLightError() {
    }

    public HighLightError(String errorMsg) {
        super(errorMsg);
    }

    public boolean isAlipayHasBound() {
        return CODE_ALIPAY_HAS_BOUND.equals(error_code);
    }
}
