/*
 * A data holder with private fields and plain accessors; status is a bare int and statusDes a
 * separate text, so neither is derived from the other here.
 */
package com.milavan.sdk.module;

/** An SMS sent for an order, with its send status (0 sending, 3 failed, others done). */
public class ShortMessage {

    private long id;
    private String msg;
    /**
     * send_time stays a string, unlike the long times of other records; the accessors keep the
     * underscore names, such as getSend_time, so bean-style mapping sees the properties as
     * send_time and sms_content.
     */
    private String send_time;
    private String sms_content;
    private int status;
    private String statusDes;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSms_content() {
        return sms_content;
    }

    public void setSms_content(String sms_content) {
        this.sms_content = sms_content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }
}
