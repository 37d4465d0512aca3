/*
 * Contract for the audio features behind HxAudioSdk, covering speech, playback, volume, recording
 * and file info. Volumes are exchanged as normalised floats, and an implementation is found or
 * registered through ServiceContainer.
 */
package com.milavan.wireless.hybridx.ecology.api.audio;

import com.milavan.wireless.hybridx.ecology.api.audio.bean.AudioInfoBean;
import com.milavan.wireless.hybridx.ecology.api.audio.util.AudioRecordUtil;
import com.milavan.wireless.hybridx.ecology.api.audio.util.ISttResultListener;

public interface IHxAudioService {

    void tts(String content, float rate);

    void startStt(ISttResultListener listener);

    void endStt();

    void playAppSound(String path);

    void playAudio(String path, String type);

    void pauseAudio();

    void replayAudio();

    void stopAudio();

    boolean isAudioPlaying();

    float getAudioVolume();

    void setAudioVolume(float volume);

    /**
     * Returns the path of the recording being made. The listener receives progress updates while
     * recording runs.
     */
    String startRecording(AudioRecordUtil.OnAudioStatusUpdateListener listener);

    String stopRecording();

    float getSystemVolume();

    void setSystemVolume(float volume);

    AudioInfoBean getAudioInfo(String path);

}
