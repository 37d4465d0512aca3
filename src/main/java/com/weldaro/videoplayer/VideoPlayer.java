package com.weldaro.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rider app's build of the video player; it is the same player as the media service's
 * (com.milavan.wireless.mediaservice.player.VideoPlayer).
 */
public class VideoPlayer extends com.milavan.wireless.mediaservice.player.VideoPlayer {

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
