/*
 * Models the JSON reply that native modules hand back to Weex JavaScript callbacks, with public
 * fields that can be set directly or through chained setters that return the same instance. The
 * defaults are code "0" and message "OK". The four-argument constructor copies message into error
 * as well, so a failure built that way carries its text in both fields.
 */
package com.milavan.weex.sdk.model;

/**
 * wx通用返回数据格式
 * <p>
 * 约定接口返回json{success:true/false,code:'0',message:'OK',error:'请求失败原因',data:{具体业务内容}}
 */

public class CNWXResponse<T> {
    public boolean success;
    public String  code    = "0";
    public String  message = "OK";

    public String error;
    public T      data;

    public CNWXResponse(boolean success) {
        this.success = success;
    }


    public CNWXResponse(boolean success, String code, String message) {
        this(success, code, message, null);
    }

    /**
     * The three-argument form delegates here with null data; error starts equal to message and
     * must be changed with setError if the two should differ.
     */
    public CNWXResponse(boolean success, String code, String message, T data) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.error = message;
        this.data = data;
    }

    public CNWXResponse<T> setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public CNWXResponse<T> setCode(String code) {
        this.code = code;
        return this;
    }

    public CNWXResponse<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public CNWXResponse<T> setError(String error) {
        this.error = error;
        return this;
    }

    public CNWXResponse<T> setData(T data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "CNWXResponse{" +
                "success=" + success +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", error='" + error + '\'' +
                ", data=" + data +
                '}';
    }
}
