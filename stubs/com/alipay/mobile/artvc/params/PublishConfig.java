// Stand-in for the ARTVC real-time video SDK's PublishConfig (com.alipay.mobile.artvc.params): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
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
