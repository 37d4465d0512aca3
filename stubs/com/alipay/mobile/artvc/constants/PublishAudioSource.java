// Stand-in for the mini-app/H5 container framework's PublishAudioSource (com.alipay.mobile.artvc.constants): TODO
package com.alipay.mobile.artvc.constants;

public class PublishAudioSource {
    public static String AUDIO_SOURCE_MIC;
    public static String AUDIO_SOURCE_NULL;
}
