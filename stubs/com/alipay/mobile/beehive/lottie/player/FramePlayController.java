/** Stand-in for the Beehive Lottie player's frame play controller (com.alipay.mobile.beehive.lottie.player.FramePlayController): plays and stops a core frame by frame in its own way, in place of the core's own play. */
package com.alipay.mobile.beehive.lottie.player;

public interface FramePlayController {
    void play();

    void stop();
}
