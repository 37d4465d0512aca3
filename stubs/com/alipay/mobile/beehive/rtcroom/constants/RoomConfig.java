// Stand-in for the mini-app/H5 container framework's RoomConfig (com.alipay.mobile.beehive.rtcroom.constants): TODO
package com.alipay.mobile.beehive.rtcroom.constants;

public class RoomConfig {
    public Object autoPlay;
    public Object debug;
    public Object enableCamera;
    public Object externalBizName;
    public Object externalSubBiz;
    public Object extraInfo;
    public Object fps;
    public Object isEnvAlipay;
    public Object maxBitrate;
    public Object maxPlayerCount;
    public Object memberType;
    public Object minBitrate;
    public Object muted;
    public Object record;
    public Object renderType;
    public Object resolution;
    public Object roomId;
    public Object serverUrl;
    public Object signature;
    public Object token;
    public Object userID;
}
