/*
 * Holds a room's settings as public mutable fields with Java defaults, except enableCamera, which
 * starts true. toString prints only a subset and leaves out the token, signature, bitrates, fps
 * and extra info.
 */
package com.alipay.mobile.beehive.rtcroom.constants;

import java.util.Map;

/**
 * A room's settings as the page sets them: room, user and credentials, server, video quality, and switches.
 */
public class RoomConfig {
    public String roomId;
    public String userID;
    public String token;
    public String signature;
    public String serverUrl;
    public boolean isEnvAlipay;
    public String externalBizName;
    public String externalSubBiz;
    public Map<String, Object> extraInfo;
    public boolean autoPlay;
    public boolean debug;
    /**
     * This is the one field with a non-default starting value, so the camera is on unless a caller
     * turns it off.
     */
    public boolean enableCamera = true;
    public boolean muted;
    public boolean record;
    public int fps;
    public int minBitrate;
    public int maxBitrate;
    public int maxPlayerCount;
    public int memberType;
    public int renderType;
    public int resolution;

    @Override
    public String toString() {
        return "RoomConfig{roomId=" + roomId + ", userID=" + userID + ", serverUrl=" + serverUrl + ", isEnvAlipay=" + isEnvAlipay
                + ", autoPlay=" + autoPlay + ", muted=" + muted + ", enableCamera=" + enableCamera + ", resolution=" + resolution + "}";
    }
}
