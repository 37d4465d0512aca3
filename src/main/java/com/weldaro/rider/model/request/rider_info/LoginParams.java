/*
 * Flat holder of twelve String fields for mobile, captcha, client, channel, source, version and
 * device data, plus int lng and lat; no validation happens here.
 */
package com.weldaro.rider.model.request.rider_info;

public class LoginParams {
    public String mobile;
    public String captcha;
    public String clientId;
    public String channelId;
    public String source;
    public String version;
    public String systemCode;
    public String client;
    public String imei;
    public String postData;
    public String phoneVersion;
    public String latestAdId;
    public int lng;
    public int lat;
}
