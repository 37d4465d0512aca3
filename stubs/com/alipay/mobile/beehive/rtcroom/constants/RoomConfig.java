// Stand-in for the Beehive components's RoomConfig (com.alipay.mobile.beehive.rtcroom.constants): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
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
