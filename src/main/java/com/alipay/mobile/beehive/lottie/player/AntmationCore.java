/*
 * Adapts an AntMationView to the ICorePlayer interface used by LottiePlayer, forwarding most
 * playback calls straight to the view. The core registers itself as the view's listener, so load
 * results and render errors flow back to the owning player. initCorePlayer starts loading and
 * keeps the params, and the later onInitAnimation callback fills in the render size before
 * reporting success. An optional FramePlayController, when set, takes over the no-argument play
 * and is stopped together with the view.
 */
package com.alipay.mobile.beehive.lottie.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.alipay.android.phone.wallet.antmation.api.AntMationListener;
import com.alipay.android.phone.wallet.antmation.api.AntMationView;
import com.alipay.mobile.beehive.lottie.util.LogUtils;
import com.alipay.mobile.common.logging.LogCatLog;

public class AntmationCore implements AntMationListener, ICorePlayer<AntMationView, String> {
    private final static String TAG = "LottiePlayer:AntmationCore";
    private LottiePlayer mPlayer;
    private AntMationView antMationView;
    private LottieParams params;
    /**
     * Optional; while null, play() with no arguments starts nothing and stop() only resets and
     * cancels the view.
     */
    private FramePlayController mPlayController;

    public AntmationCore(Context context, LottiePlayer player) {
        antMationView = new AntMationView(context);
        // Registering here routes onInitAnimation and onRenderException back to mPlayer.
        antMationView.setAnimationListener(this);
        mPlayer = player;
    }

    @Override
    public void setPlayController(FramePlayController controller) {
        mPlayController = controller;
    }

    @Override
    public void play() {
        // Only the controller drives this form of play; the frame-range and progress-range
        // overloads go straight to the view.
        if (mPlayController != null) {
            mPlayController.play();
        }
    }

    @Override
    public void play(int frameStart, int frameEnd) {
        antMationView.playAnimation(frameStart, frameEnd);
    }

    @Override
    public void play(float startProgress, float endProgress) {
        antMationView.playAnimation(startProgress, endProgress);
    }

    @Override
    public void pause() {
        antMationView.pauseAnimation();
    }

    @Override
    public void stop() {
        if (mPlayController != null) {
            mPlayController.stop();
        }
        // Progress is set to 0 before cancelling, so a stopped view rests at the start of the
        // animation.
        antMationView.setProgress(0f);
        antMationView.cancelAnimation();
    }

    @Override
    public void destroy() {
        // Any exception thrown during teardown is swallowed, so destroy never throws to its
        // caller.
        try {
            antMationView.cancelAnimation();
            antMationView.removeAllAnimatorListeners();
            antMationView.destroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void goToAndStop(float progress) {
        // Cancelling first keeps a running animation from moving on from the progress about to be
        // set.
        antMationView.cancelAnimation();
        setProgress(progress);
    }

    @Override
    public void goToAndPlay(float progress) {
        antMationView.cancelAnimation();
        setProgress(progress);
        antMationView.playAnimation();
    }

    @Override
    public void setProgress(float progress) {
        antMationView.setProgress(progress);
    }

    @Override
    public float getProgress() {
        return antMationView.getProgress();
    }

    @Override
    public void setSpeed(float speed) {
        antMationView.setSpeed(speed);
    }

    @Override
    public void setRepeatCount(int repeatCount) {
        antMationView.setRepeatCount(repeatCount);
    }

    @Override
    public long getDuration() {
        return antMationView.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return antMationView.isAnimating();
    }

    @Override
    public boolean hasPlayController() {
        return mPlayController != null;
    }

    @Override
    public void hide() {
        // Cancels as well as hiding, so no animation keeps running while the view is GONE.
        antMationView.cancelAnimation();
        antMationView.setVisibility(View.GONE);
    }

    @Override
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        antMationView.addAnimatorListener(listener);
    }

    @Override
    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
        antMationView.addAnimatorUpdateListener(updateListener);
    }

    @Override
    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        antMationView.removeAnimatorListener(listener);
    }

    @Override
    public AntMationView getView() {
        return antMationView;
    }

    @Override
    public void setPlayerParams(LottieParams params) {
        // Only logs whether params is non-null and the source; the params field is set only by
        // initCorePlayer.
        LogUtils.i(TAG, "setPlayerParams," + "params is set:" + (params != null) + " @" + mPlayer.getLottieSource());
    }

    @Override
    public String getLottieSource() {
        return mPlayer.getLottieSource();
    }

    @Override
    public void initCorePlayer(LottieParams params, String source) {
        LogCatLog.i(TAG, "initCorePlayer:file=" + params.getLottieFile().getAbsolutePath() + ",animationParamsJson="+ params+"," + getLottieSource());
        // The scene comes from the owning player; the absolute file path and the JSON parameters
        // go to the view together.
        antMationView.setAnimation(mPlayer.getCurrentScene(), params.getLottieFile().getAbsolutePath(), params.animationParamsJson);
        // Kept so that onInitAnimation can write the render size into these same params.
        this.params = params;
    }

    @Override
    public void setProgressWithFrame(int frameNo) {
        antMationView.setFrame(frameNo);
    }

    @Override
    public void onInitAnimation(boolean isSuccess, String errDesc) {
        LogCatLog.i(TAG, "onInitAnimation,success=" + isSuccess + ",err="+errDesc +"," + getLottieSource());
        // On success the view's render height and width are copied into the stored params before
        // the player is notified, so the player receives the measured size; on failure only the
        // error text is passed on.
        if (isSuccess) {
            params.setHeight(antMationView.getRenderHeight());
            params.setWidth(antMationView.getRenderWidth());
            mPlayer.onCorePlayerInitSuccess(AntmationCore.this, params);
        } else {
            mPlayer.onCorePlayerInitFailed(AntmationCore.this, errDesc);
        }
    }

    @Override
    public void onRenderException(String errorMsg) {
        // The view's message is prefixed with a fixed label naming this core before it reaches the
        // player.
        mPlayer.onRenderFailed(this, "AntmationCore 渲染异常：" + errorMsg);
    }

    @Override
    public String toString() {
        return TAG;
    }
}
