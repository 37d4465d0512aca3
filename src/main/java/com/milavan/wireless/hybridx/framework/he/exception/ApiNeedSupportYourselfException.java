package com.milavan.wireless.hybridx.framework.he.exception;

/**
 * The API needs a service that the host app has to provide (none is registered).
 */
public class ApiNeedSupportYourselfException extends HeApiException {
    public ApiNeedSupportYourselfException(String msg) {
        super(msg);
    }
}
