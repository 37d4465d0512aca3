/** Stand-in for the Beehive Lottie player's core interface (com.alipay.mobile.beehive.lottie.player.ICorePlayer): one rendering core (its view V, its source S) that a LottiePlayer drives; the members its core implements. */
package com.alipay.mobile.beehive.lottie.player;

import android.animation.Animator;
import android.animation.ValueAnimator;

public interface ICorePlayer<V, S> {
    void setPlayController(FramePlayController controller);

    void play();

    void play(int frameStart, int frameEnd);

    void play(float startProgress, float endProgress);

    void pause();

    void stop();

    void destroy();

    void goToAndStop(float progress);

    void goToAndPlay(float progress);

    void setProgress(float progress);

    float getProgress();

    void setSpeed(float speed);

    void setRepeatCount(int repeatCount);

    long getDuration();

    boolean isPlaying();

    boolean hasPlayController();

    void hide();

    void addAnimatorListener(Animator.AnimatorListener listener);

    void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener);

    void removeAnimatorListener(Animator.AnimatorListener listener);

    V getView();

    void setPlayerParams(LottieParams params);

    S getLottieSource();

    void initCorePlayer(LottieParams params, S source);

    void setProgressWithFrame(int frameNo);
}
