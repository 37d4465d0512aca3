package com.milavan.wireless.dpsdk.framework.request;

/**
 * Answer of the dp SDK's API gateway: its code and message, and data parsed into the type the
 * caller asked for.
 */
public class HttpResult<T> {

    public String code;

    public String msg;

    public T data;
}
