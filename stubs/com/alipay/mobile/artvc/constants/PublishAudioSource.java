// Stand-in for the ARTVC real-time video SDK's PublishAudioSource (com.alipay.mobile.artvc.constants): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.artvc.constants;

public class PublishAudioSource {
    public static String AUDIO_SOURCE_MIC;
    public static String AUDIO_SOURCE_NULL;
}
