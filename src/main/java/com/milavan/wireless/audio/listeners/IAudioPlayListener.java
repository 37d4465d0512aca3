package com.milavan.wireless.audio.listeners;

/**
 * Playback events of AudioPlayManager, each with the played path or URL.
 */
public interface IAudioPlayListener {
    void onStart(String path);

    void onStop(String path);

    void onComplete(String path);
}
