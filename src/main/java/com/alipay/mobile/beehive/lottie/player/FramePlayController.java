package com.alipay.mobile.beehive.lottie.player;

/**
 * Plays and stops a core frame by frame, in place of the core's own play.
 */
public interface FramePlayController {
    void play();

    void stop();
}
