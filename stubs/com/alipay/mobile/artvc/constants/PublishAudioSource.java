// Stand-in for the ARTVC real-time video SDK's PublishAudioSource (com.alipay.mobile.artvc.constants): where published audio comes from.
package com.alipay.mobile.artvc.constants;

public enum PublishAudioSource {
    AUDIO_SOURCE_NULL, AUDIO_SOURCE_MIC
}
