package com.milavan.sdk.top.model;

/**
 * The business answer of an open-platform API call: its data and the service's status code and
 * message, with the request id.
 */
public class TopDataWrap<T> {
    public T data;
    public String status_code;
    public String status_message;
    public String request_id;
    /** The service's own success flag, where it gives one. */
    public boolean is_success;

    /** True when the service returned data. */
    public boolean isDataOk() {
        return data != null;
    }
}
