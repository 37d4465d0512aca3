/*
 * Generic envelope for a server reply. It holds a status, an error code and two messages next to a
 * typed data payload, and toString prints them together.
 */
package com.weldaro.phone.android.mobilesdk.common_rpc.http;

public class CommonResult<T> {

    public int status;

   /** 业务data数据 */
    public T data;


   public int errorCode;

   public String errorMsg;

   public String msg;

    @Override
    public String toString() {
        return "CommonResult{" +
                "status=" + status +
                ", data=" + data +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
