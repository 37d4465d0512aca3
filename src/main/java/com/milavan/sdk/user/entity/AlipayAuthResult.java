package com.milavan.sdk.user.entity;

/**
 * The answer of the Alipay AuthTask as the courier SDK's binding flow reads it.
 */
public class AlipayAuthResult extends com.milavan.login.api.AlipayAuthResult {

    public AlipayAuthResult(String rawResult) {
        super(rawResult);
    }
}
