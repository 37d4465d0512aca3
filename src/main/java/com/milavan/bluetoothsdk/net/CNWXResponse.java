/*
 * Generic response envelope with a success flag, typed data and error details. toString covers
 * only success, error, errorCode and data, leaving out code, message and errorInfo.
 */
package com.milavan.bluetoothsdk.net;

import com.milavan.sdk.cnhybrid.weex.module.base.ErrorInfo;

public class CNWXResponse<T> {

    public boolean success;
    public T data;
    public String error;
    public String errorCode;
    public String code;
    public String message;
    public ErrorInfo errorInfo;

    @Override
    public String toString() {
        return "CNWXResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }
}
