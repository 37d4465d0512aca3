package com.milavan.sdk.user.api.alipay;

/**
 * The answer of a forced Alipay bind; read like a plain bind's.
 */
public class BindAlipayForceResponse extends BindAlipayResponse {
    private static final long serialVersionUID = 1L;
}
