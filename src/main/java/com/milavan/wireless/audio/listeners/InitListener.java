package com.milavan.wireless.audio.listeners;

/**
 * Result of preparing the recorder: inited(true) when it is ready, permissionDeny when the
 * microphone permission is missing.
 */
public interface InitListener {
    void inited(boolean success);

    void permissionDeny();
}
