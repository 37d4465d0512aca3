package com.weldaro.phone.android.mobilesdk.common_model;

/**
 * Outcome of one ping: code 1 when the host answered, time is the round trip in ms as
 * printed by ping, msg the error otherwise.
 */
public class PingNetResult {
    public int code;
    public String hostName;
    public String time;
    public String msg;
}
