// Stand-in for the Alipay client libraries's AntMationListener (com.alipay.android.phone.wallet.antmation.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.wallet.antmation.api;

public interface AntMationListener {
    default void addAnimatorListener(android.animation.Animator.AnimatorListener arg0) { }
    default void addAnimatorUpdateListener(android.animation.ValueAnimator.AnimatorUpdateListener arg0) { }
    default void destroy() { }
    default long getDuration() { return 0L; }
    default String getLottieSource() { return null; }
    default float getProgress() { return 0f; }
    default com.alipay.android.phone.wallet.antmation.api.AntMationView getView() { return null; }
    default void goToAndPlay(float arg0) { }
    default void goToAndStop(float arg0) { }
    default boolean hasPlayController() { return false; }
    default void hide() { }
    default boolean isPlaying() { return false; }
    default void onInitAnimation(boolean arg0, String arg1) { }
    default void onRenderException(String arg0) { }
    default void pause() { }
    default void play() { }
    default void play(float arg0, float arg1) { }
    default void play(int arg0, int arg1) { }
    default void removeAnimatorListener(android.animation.Animator.AnimatorListener arg0) { }
    default void setProgress(float arg0) { }
    default void setProgressWithFrame(int arg0) { }
    default void setRepeatCount(int arg0) { }
    default void setSpeed(float arg0) { }
    default void stop() { }
}
