/*
 * Concrete video player controller in which each override either has an empty body or returns a
 * fixed value. The setters discard their arguments, getTotalDuration reports 0 and imageView
 * returns null. As a result, callers get no visible controls, no stored state and no reaction to
 * play-state or play-mode changes. Gesture feedback for seeking, volume and brightness draws
 * nothing.
 */
package com.milavan.wireless.simulate_operation.media.controller;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

public class VideoPlayerController extends AbsVideoPlayerController {

    public VideoPlayerController(Context context) {
        super(context);
    }

    @Override
    public void setTopVisibility(boolean visibility) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void updateProgress() {

    }

    @Override
    public void showTime(boolean showTime) {

    }

    @Override
    public void setLength(long length) {

    }

    @Override
    public void setLength(String title) {

    }

    @Override
    public long getTotalDuration() {
        // Always zero, whatever length was set.
        return 0;
    }

    @Override
    public void setTrySeeTime(long trySeeTime) {

    }

    @Override
    public void setMemberType(boolean isMember, boolean isVip, int vipType) {

    }

    @Override
    public void setMemberContent( ArrayList<String> content) {

    }

    @Override
    public void setHideTime(long time) {

    }

    @Override
    public void setImage(int image) {

    }

    @Override
    public ImageView imageView() {
        // No image view exists here, so callers of this controller receive null.
        return null;
    }

    @Override
    public void initSlide() {

    }

    @Override
    public void setLoadingType(int loadingType) {

    }

    @Override
    public void onPlayModeChanged(int playMode) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void showLock(boolean isshow) {

    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {

    }

    @Override
    protected void hideChangePosition() {

    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {

    }

    @Override
    protected void hideChangeVolume() {

    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {

    }

    @Override
    protected void hideChangeBrightness() {

    }
}
