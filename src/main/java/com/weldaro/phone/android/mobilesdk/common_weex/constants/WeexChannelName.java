package com.weldaro.phone.android.mobilesdk.common_weex.constants;

/**
 * description: weex 中 Channel的name
 */
public class WeexChannelName {

    /**
     * 公用的通道
     */
    public static final String VOICE_COMMON_CHANNEL = "voiceCommonChannel";
    /**
     * 语音类型的订单channel
     */
    public static final String VOICE_DETAILS_CHANNEL = "voiceDetailsChannel";
    /**
     * 上传语音url的channel
     */
    public static final String VOICE_URL_CHANNEL = "voiceUrlChannel";
    /**
     * oss返回地址的channel
     */
    public static final String OSS_URL_CHANNEL = "ossUrlChannel";

}
