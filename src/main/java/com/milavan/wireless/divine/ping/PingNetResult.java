/*
 * Holds one ping outcome: host, messages, status code, time text and parsed milliseconds.
 */
package com.milavan.wireless.divine.ping;

public class PingNetResult {
    public String hostName;
    public String msg;
    public String detailMsg;
    public int code;//连接正常 1 连接断开 0
    public String time;
    public float _time;
}
