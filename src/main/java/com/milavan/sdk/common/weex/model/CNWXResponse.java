package com.milavan.sdk.common.weex.model;

/**
 * The answer the SDK's Weex modules and uploads give back:
 * {success, code, message, error, data}.
 */
public class CNWXResponse<T> {
    public boolean success;
    public String code = "0";
    public String message = "OK";
    public String error;
    public T data;

    public CNWXResponse() {
    }

    @Override
    public String toString() {
        return "CNWXResponse{success=" + success + ", code=" + code + ", message=" + message
                + ", error=" + error + ", data=" + data + "}";
    }
}
