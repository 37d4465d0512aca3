/*
 * Abstract overlay that sits above a VideoPlayer's video in the same container; the player hands
 * itself over through setVideoPlayer and pushes its state changes, and each subclass decides what
 * to draw for them.
 */
package com.milavan.wireless.simulate_operation.media.controller;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.milavan.wireless.simulate_operation.media.player.VideoPlayer;

import java.util.ArrayList;

/**
 * Base of the overlays a VideoPlayer shows above the video. The player attaches itself and tells
 * the controller about play state and mode changes; a subclass draws whatever it wants.
 */
public abstract class AbsVideoPlayerController extends FrameLayout {

    /**
     * Set by VideoPlayer.setController, so it is null until the controller is attached to a
     * player.
     */
    protected VideoPlayer mVideoPlayer;

    public AbsVideoPlayerController(Context context) {
        super(context);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        mVideoPlayer = videoPlayer;
    }

    public abstract void setTopVisibility(boolean visibility);

    public abstract void setTitle(String title);

    public abstract void updateProgress();

    public abstract void showTime(boolean showTime);

    public abstract void setLength(long length);

    public abstract void setLength(String title);

    public abstract long getTotalDuration();

    public abstract void setTrySeeTime(long trySeeTime);

    public abstract void setMemberType(boolean isMember, boolean isVip, int vipType);

    public abstract void setMemberContent(ArrayList<String> content);

    public abstract void setHideTime(long time);

    public abstract void setImage(int image);

    public abstract ImageView imageView();

    public abstract void initSlide();

    public abstract void setLoadingType(int loadingType);

    public abstract void onPlayModeChanged(int playMode);

    /**
     * Receives a VideoPlayer STATE_ constant each time the player's state is set, including
     * STATE_ERROR (-1).
     */
    public abstract void onPlayStateChanged(int playState);

    /**
     * VideoPlayer calls this when the controller is attached and again whenever the player is
     * released.
     */
    public abstract void reset();

    public abstract void showLock(boolean isshow);

    /**
     * The show/hide pairs below are protected, so only subclasses and this package can call them.
     */
    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();
}
