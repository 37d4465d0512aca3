package com.weldaro.phone.android.mobilesdk.common_weex.model;

/**
 * Error detail of a Weex config / bundle response.
 */
public class ErrorInfo {
    public String errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        return "ErrorInfo{errorCode='" + errorCode + "', errorMsg='" + errorMsg + "'}";
    }
}
