/*
 * Process-wide facade that forwards every audio call to an IHxAudioService fetched from
 * ServiceContainer. The service is looked up on every call, and HxAudioService is registered as
 * the implementation the first time no service is found. Other code can therefore register a
 * different implementation beforehand. Return values pass through unchanged.
 */
package com.milavan.wireless.hybridx.ecology.api.audio;

import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.hybridx.ecology.api.audio.bean.AudioInfoBean;
import com.milavan.wireless.hybridx.ecology.api.audio.util.AudioRecordUtil;
import com.milavan.wireless.hybridx.ecology.api.audio.util.ISttResultListener;

public class HxAudioSdk {

    /**
     * Holder class idiom: the JVM creates INSTANCE when getInstance first touches this class, and
     * class initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        static HxAudioSdk INSTANCE = new HxAudioSdk();
    }

    public static HxAudioSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HxAudioSdk() {}

    /**
     * On a miss, HxAudioService is registered and the lookup is repeated. Later calls then find
     * the registered service directly.
     */
    private IHxAudioService getService() {
        IHxAudioService service = ServiceContainer.getInstance().getService(IHxAudioService.class);
        if (service == null) {
            ServiceContainer.getInstance().registerService(IHxAudioService.class, HxAudioService.class);
            service = ServiceContainer.getInstance().getService(IHxAudioService.class);
        }
        return service;
    }

    public void tts(String content, float rate) {
        getService().tts(content, rate);
    }

    public void startStt(ISttResultListener listener) {
        getService().startStt(listener);
    }

    public void endStt() {
        getService().endStt();
    }

    public void playAppSound(String path) {
        getService().playAppSound(path);
    }

    public void playAudio(String path, String type) {
        getService().playAudio(path, type);
    }

    public void pauseAudio() {
        getService().pauseAudio();
    }

    public void replayAudio() {
        getService().replayAudio();
    }

    public void stopAudio() {
        getService().stopAudio();
    }

    public boolean isAudioPlaying() {
        return getService().isAudioPlaying();
    }

    public float getAudioVolume() {
        return getService().getAudioVolume();
    }

    public void setAudioVolume(float volume) {
        getService().setAudioVolume(volume);
    }

    /**
     * Returns whatever path the service produces; HxAudioService gives null when there is no
     * context.
     */
    public String startRecording(AudioRecordUtil.OnAudioStatusUpdateListener listener) {
        return getService().startRecording(listener);
    }

    public String stopRecording() {
        return getService().stopRecording();
    }

    public float getSystemVolume() {
        return getService().getSystemVolume();
    }

    public void setSystemVolume(float volume) {
        getService().setSystemVolume(volume);
    }

    public AudioInfoBean getAudioInfo(String path) {
        return getService().getAudioInfo(path);
    }
}
