// Stand-in for the Alipay client libraries's AntMationView (com.alipay.android.phone.wallet.antmation.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.android.phone.wallet.antmation.api;

public interface AntMationView {
    default void addAnimatorListener(String arg0) { }
    default void addAnimatorUpdateListener(String arg0) { }
    default void cancelAnimation() { }
    default void destroy() { }
    default Object getDuration() { return null; }
    default Object getProgress() { return null; }
    default Object getRenderHeight() { return null; }
    default Object getRenderWidth() { return null; }
    default boolean isAnimating() { return false; }
    default void pauseAnimation() { }
    default void playAnimation() { }
    default void playAnimation(float arg0, float arg1) { }
    default void playAnimation(int arg0, int arg1) { }
    default void removeAllAnimatorListeners() { }
    default void removeAnimatorListener(String arg0) { }
    default void setFrame(int arg0) { }
    default void setProgress(float arg0) { }
    default void setRepeatCount(int arg0) { }
    default void setSpeed(float arg0) { }
    default void setVisibility(int arg0) { }
}
