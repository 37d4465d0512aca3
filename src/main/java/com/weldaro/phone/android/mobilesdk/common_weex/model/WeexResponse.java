/*
 * Generic reply envelope holding a success flag, error text and code, a typed payload and error
 * details. toString prints every field except errorInfo.
 */
package com.weldaro.phone.android.mobilesdk.common_weex.model;

@SuppressWarnings("all")
public class WeexResponse<T> {
    public boolean success;
    public String error;
    public String errorCode;
    public T data;

    public ErrorInfo errorInfo;

    @Override
    public String toString() {
        return "WeexResponse{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", data=" + data +
                '}';
    }
}
