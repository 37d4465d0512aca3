// Stand-in for the mini-app/H5 container framework's PublishConfig (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class PublishConfig {
    public Object audioSource;
    public Object videoCustomFps;
    public Object videoCustomHeight;
    public Object videoCustomMaxBitrate;
    public Object videoCustomMinBitrate;
    public Object videoCustomWidth;
    public Object videoProfile;
    public Object videoSource;
}
