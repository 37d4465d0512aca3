// Stand-in for the ARTVC real-time video SDK's PublishConfig (com.alipay.mobile.artvc.params): what to publish: audio and video sources, the video profile or custom size, rate and bit rates.
package com.alipay.mobile.artvc.params;

import com.alipay.mobile.artvc.constants.PublishAudioSource;
import com.alipay.mobile.artvc.constants.PublishVideoSource;
import com.alipay.mobile.artvc.constants.VideoProfile;

public class PublishConfig {
    public PublishAudioSource audioSource;
    public PublishVideoSource videoSource;
    public VideoProfile videoProfile;
    public int videoCustomWidth;
    public int videoCustomHeight;
    public int videoCustomFps;
    public int videoCustomMaxBitrate;
    public int videoCustomMinBitrate;

    @Override
    public String toString() {
        return "PublishConfig{" + "audioSource=" + audioSource + ", " + "videoSource=" + videoSource + ", " + "videoProfile=" + videoProfile + ", " + "videoCustomWidth=" + videoCustomWidth + ", " + "videoCustomHeight=" + videoCustomHeight + ", " + "videoCustomFps=" + videoCustomFps + ", " + "videoCustomMaxBitrate=" + videoCustomMaxBitrate + ", " + "videoCustomMinBitrate=" + videoCustomMinBitrate + "}";
    }
}
