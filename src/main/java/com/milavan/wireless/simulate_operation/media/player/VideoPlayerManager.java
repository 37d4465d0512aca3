/*
 * Lazily created singleton holding the current VideoPlayer; registering a different player
 * releases the one before it, so only one plays.
 */
package com.milavan.wireless.simulate_operation.media.player;

/**
 * Keeps the one VideoPlayer that plays at a time, so starting another releases the previous one.
 */
public class VideoPlayerManager {

    private static VideoPlayerManager sInstance;
    private VideoPlayer mVideoPlayer;

    private VideoPlayerManager() {
    }

    public static synchronized VideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    public VideoPlayer getCurrentVideoPlayer() {
        return mVideoPlayer;
    }

    public void setCurrentVideoPlayer(VideoPlayer videoPlayer) {
        // Registering the same player again keeps it; a different one releases the old player
        // first.
        if (mVideoPlayer != videoPlayer) {
            releaseVideoPlayer();
            mVideoPlayer = videoPlayer;
        }
    }

    public void releaseVideoPlayer() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
    }
}
