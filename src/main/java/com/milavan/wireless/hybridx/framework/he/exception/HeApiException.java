package com.milavan.wireless.hybridx.framework.he.exception;

/**
 * he api java 端抛出的异常类
 */
public class HeApiException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it; msg becomes getMessage().
     */
    public HeApiException(String msg) {
        super(msg);
    }
}
