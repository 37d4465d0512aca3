// Stand-in for the NLS speech SDK's NlsRequest (com.alibaba.idst.nls.internal.protocol): keeps the recognition and TTS settings.
package com.alibaba.idst.nls.internal.protocol;

public class NlsRequest {
    private final NlsRequestProto proto;
    private String appKey, asrSc, ttsEncodeType;
    private boolean tts;
    private int ttsVolume, ttsSpeechRate, ttsPitchRate;

    public NlsRequest(NlsRequestProto proto) {
        this.proto = proto;
    }

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void initTts() {
        tts = true;
    }

    public void setAsr_sc(String sc) {
        asrSc = sc;
    }

    public void setTtsEncodeType(String type) {
        ttsEncodeType = type;
    }

    public void setTtsVolume(int volume) {
        ttsVolume = volume;
    }

    public void setTtsSpeechRate(int rate) {
        ttsSpeechRate = rate;
    }

    public void setTtsPitchRate(int rate) {
        ttsPitchRate = rate;
    }
}
