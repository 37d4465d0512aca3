// Stand-in for the biometrics SDK's IMediaService (com.alibaba.security.biometrics.face.auth.service.media): prompt sounds.
package com.alibaba.security.biometrics.face.auth.service.media;

public interface IMediaService {
    boolean isMute();

    boolean isPlaying();

    /** Plays a prompt; answers its length in ms. */
    int play(int rawId);

    void stop();
}
