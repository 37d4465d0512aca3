package com.milavan.sdk.cnhybrid.weex.module.base;

/**
 * The error part of a module answer: message and code.
 */
public class ErrorInfo {

    public String errorMsg;
    public String errorCode;

    public ErrorInfo() {
    }

    public ErrorInfo(String errorMsg, String errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }
}
