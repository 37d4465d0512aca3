package com.milavan.sdk.common.model;

/**
 * Which order flows the host uses: pickup only, dispatch only, or both.
 */
public enum SDKType {
    All,
    OnlyTaking,
    OnlyDispatch
}
