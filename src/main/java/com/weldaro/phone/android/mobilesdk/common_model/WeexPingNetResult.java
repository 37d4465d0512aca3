/*
 * Public-field holder for a ping result plus its code and channel.
 */
package com.weldaro.phone.android.mobilesdk.common_model;

/**
 * 在weex上用的
 */
public class WeexPingNetResult {
    public String code;
    public PingNetResult data;
    public String channel;
}
