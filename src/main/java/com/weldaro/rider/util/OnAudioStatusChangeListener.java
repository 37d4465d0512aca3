/*
 * Callback contract for the start and end of audio playback, plus a hook that hands the listener a
 * Context.
 */
package com.weldaro.rider.util;

import android.content.Context;

public interface OnAudioStatusChangeListener {
    /**
     * 音频播放开始
     * */
    public void onStartPlay();

    /**
     * 音频播放完毕
     * */
    public void onFinishPlay();

    /**
     * 绑定上下文context
     * */
    public void attachContext(Context context);

}
