/*
 * Carries a server-side error code, message and detail out of the response converters as an
 * IOException.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http.exception;

import java.io.IOException;

/**
 * An error answered by the server inside the response envelope (errorCode / errorMsg).
 */
public class RpcException extends IOException {

    private final int code;
    private final String errorMsg;
    private final String detail;

    public RpcException(int code, String errorMsg, String detail) {
        // The exception message joins code and message, e.g. 401 and "expired" give "401:expired".
        super(code + ":" + errorMsg);
        this.code = code;
        this.errorMsg = errorMsg;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getDetail() {
        return detail;
    }
}
