package com.milavan.wireless.hybridx.ecology.api.tool.bean;

/**
 * Signature pad request: the tip shown above the pad.
 */
public class SignatureParams {
    public String tips;
}
