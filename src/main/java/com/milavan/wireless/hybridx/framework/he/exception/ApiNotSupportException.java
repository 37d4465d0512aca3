package com.milavan.wireless.hybridx.framework.he.exception;

/**
 * The API is not supported on this host.
 */
public class ApiNotSupportException extends HeApiException {
    public ApiNotSupportException(String msg) {
        super(msg);
    }
}
