package com.milavan.sdk.top.model;

/**
 * The error_response of an open-platform API call: code/msg, the business sub_code/sub_msg and the
 * request id.
 */
public class TopError {
    public String code;
    public String msg;
    public String sub_code;
    public String sub_msg;
    public String request_id;

    @Override
    public String toString() {
        return "TopError{code=" + code + ", msg=" + msg + ", sub_code=" + sub_code + ", sub_msg=" + sub_msg
                + ", request_id=" + request_id + "}";
    }
}
