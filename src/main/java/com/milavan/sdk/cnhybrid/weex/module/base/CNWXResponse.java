package com.milavan.sdk.cnhybrid.weex.module.base;

/**
 * The answer a hybrid module gives a page:
 * {success, code, message, error, errorCode, errorInfo, data}.
 */
public class CNWXResponse<T> {

    public static final String CODE_SUCCESS = "0";
    public static final String CODE_FAIL = "-1";

    public boolean success;
    public String code = CODE_SUCCESS;
    public String message = "OK";
    public String error;
    public String errorCode;
    public ErrorInfo errorInfo;
    public T data;

    public CNWXResponse() {
    }

    public CNWXResponse(boolean success) {
        this.success = success;
    }

    public static <T> CNWXResponse<T> buildSuccessResponse(T data) {
        CNWXResponse<T> response = new CNWXResponse<>(true);
        response.data = data;
        return response;
    }

    public static CNWXResponse buildFailResponse(String message) {
        CNWXResponse response = new CNWXResponse(false);
        response.code = CODE_FAIL;
        response.errorCode = CODE_FAIL;
        response.message = message;
        response.error = message;
        response.errorInfo = new ErrorInfo(message, CODE_FAIL);
        return response;
    }
}
