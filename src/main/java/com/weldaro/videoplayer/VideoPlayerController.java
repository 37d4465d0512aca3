package com.weldaro.videoplayer;

import android.content.Context;

/**
 * The rider app's build of the player controls, the same as the media service's.
 */
public class VideoPlayerController extends com.milavan.wireless.mediaservice.controller.VideoPlayerController {

    public VideoPlayerController(Context context) {
        super(context);
    }
}
