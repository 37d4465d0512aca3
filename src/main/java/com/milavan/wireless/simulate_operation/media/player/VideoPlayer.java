/*
 * Wraps one MediaPlayer per play: setUp stores the source, and start registers this view with
 * VideoPlayerManager, builds the player, adds a texture view under the controller and prepares
 * asynchronously; the prepared callback then seeks to a saved position, starts and notifies the
 * VideoListener. State is changed only through setState, which forwards the new state to the
 * controller. Play positions are kept in SharedPreferences under the user id and URL: saved on
 * pause and release, removed on completion. release tears down the player, texture view and
 * surface, after which setUp and start may run again.
 */
package com.milavan.wireless.simulate_operation.media.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.milavan.wireless.simulate_operation.media.controller.AbsVideoPlayerController;
import com.milavan.wireless.simulate_operation.media.view.VideoTextureView;

import java.util.Map;

/**
 * Plays one video (URL or local path) with the platform MediaPlayer on a texture view, under the
 * controller's overlay, and tells its VideoListener when playback starts and completes.
 */
public class VideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    public interface VideoListener {
        void onPlayStart();

        void onPlayComplete();

        void onExit();
    }

    /**
     * The checks state >= STATE_PLAYING used below hold for PLAYING, PAUSED and COMPLETED, but not
     * for IDLE, PREPARING or ERROR (-1).
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;
    public static final int STATE_ERROR = -1;

    private static final String TAG = "VideoPlayer";
    /**
     * SharedPreferences file holding the resume position in milliseconds for each key().
     */
    private static final String PREFS = "simulate_video_positions";

    private final FrameLayout container;
    private VideoTextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private AbsVideoPlayerController controller;
    private VideoListener videoListener;
    private String url;
    private Map<String, String> headers;
    /**
     * Empty by default so key() still works without a user; setUserId turns null into the empty
     * string.
     */
    private String userId = "";
    private float speed = 1.0f;
    private int playerType;
    /**
     * Governs both saving positions in savePosition and seeking to a saved one when a new player
     * is prepared.
     */
    private boolean continueFromLast = true;
    /**
     * Set by backgroundPaused and cleared by start and release, so the host can tell a pause it
     * caused from one the user made.
     */
    private boolean backgroundPaused;
    private int state = STATE_IDLE;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLast = continueFromLastPosition;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    public void setController(AbsVideoPlayerController controller) {
        // The old overlay is taken out of the container first, so two controllers never stack.
        if (this.controller != null) {
            container.removeView(this.controller);
        }
        this.controller = controller;
        controller.reset();
        controller.setVideoPlayer(this);
        container.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** Sets the video to play next; a player already running is released first. */
    public void setUp(String url, Map<String, String> headers) {
        // Releasing before url changes makes savePosition store the old video's position under the
        // old video's key.
        if (mediaPlayer != null) {
            release();
        }
        this.url = url;
        this.headers = headers;
    }

    /** Starts the set video from its beginning (no resume from a kept position). */
    public void startOrigin() {
        // continueFromLast is off only during start(); the prepared callback uses the value start
        // captures, so restoring it afterwards does not undo the fresh start.
        boolean keep = continueFromLast;
        continueFromLast = false;
        start();
        continueFromLast = keep;
    }

    /** Starts playback: prepares the player the first time, resumes it when paused. */
    public void start() {
        backgroundPaused = false;
        // A paused player resumes where it stopped, without preparing again.
        if (mediaPlayer != null && state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
            return;
        }
        // Any other live player (preparing, playing, completed or in error) makes this a no-op, as
        // does a missing url; release or setUp is needed to play again.
        if (mediaPlayer != null || url == null) {
            return;
        }
        // Registering here releases whichever other VideoPlayer was current.
        VideoPlayerManager.instance().setCurrentVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        // Captured now because onPrepared runs later, after startOrigin has already restored the
        // field.
        final boolean resumeSaved = continueFromLast;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (resumeSaved) {
                    // The saved value is in milliseconds, e.g. a pause at 12500 makes the player
                    // seek to 12500 before starting.
                    int pos = prefs().getInt(key(), 0);
                    if (pos > 0) {
                        mp.seekTo(pos);
                    }
                }
                mp.start();
                setState(STATE_PLAYING);
                // Must follow setState(STATE_PLAYING), since applySpeed does nothing while the
                // state is below playing.
                applySpeed();
                if (videoListener != null) {
                    videoListener.onPlayStart();
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (textureView != null) {
                    textureView.adaptVideoSize(width, height);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
                // A finished video drops its saved position, so the next start begins at zero.
                prefs().edit().remove(key()).apply();
                if (videoListener != null) {
                    videoListener.onPlayComplete();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // The texture view goes in before the data source is set; its surface reaches the player
        // later in onSurfaceTextureAvailable.
        addTextureView();
        try {
            // Headers can only go through the Uri overload, used for http and content sources;
            // anything else, such as a file path, goes in as a plain string.
            if (headers != null && (url.startsWith("http") || url.startsWith("content"))) {
                mediaPlayer.setDataSource(getContext(), android.net.Uri.parse(url), headers);
            } else {
                mediaPlayer.setDataSource(url);
            }
            // On an exception the player stays non-null in STATE_ERROR, so start does nothing more
            // until release.
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url, e);
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            // Saved after pausing, so the stored position is the exact point playback stopped.
            savePosition();
            setState(STATE_PAUSED);
        }
    }

    /** The host went to the background: pause, and remember to start again on return. */
    public void backgroundPaused() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            pause();
            // Set only when this call actually paused a playing video; start clears it again.
            backgroundPaused = true;
        }
    }

    public boolean isBackgroundPaused() {
        return backgroundPaused;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public long getDuration() {
        // Duration in milliseconds, or 0 while no prepared player exists.
        return mediaPlayer != null && state >= STATE_PLAYING ? mediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mediaPlayer != null && state >= STATE_PLAYING ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long position) {
        if (mediaPlayer != null && state >= STATE_PLAYING) {
            // Milliseconds, narrowed to int for MediaPlayer.seekTo.
            mediaPlayer.seekTo((int) position);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            // Only a playing or paused video saves its position; a completed one has had its entry
            // removed.
            if (state == STATE_PLAYING || state == STATE_PAUSED) {
                savePosition();
            }
            // The player is released before the surface and texture it draws into.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        backgroundPaused = false;
        // Going to STATE_IDLE also notifies the controller before it is reset.
        setState(STATE_IDLE);
        if (controller != null) {
            controller.reset();
        }
    }

    private void addTextureView() {
        // One texture view per play; release clears it, so the next start creates a new one.
        if (textureView == null) {
            textureView = new VideoTextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        // Removing first prevents adding the view twice; index 0 keeps it below the controller
        // overlay.
        container.removeView(textureView);
        container.addView(textureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void applySpeed() {
        // PlaybackParams needs API 23 (M); on older versions the speed is only stored.
        if (mediaPlayer != null && state >= STATE_PLAYING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (Exception e) {
                Log.w(TAG, "speed not supported", e);
            }
        }
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }

    private void savePosition() {
        if (continueFromLast && mediaPlayer != null) {
            prefs().edit().putInt(key(), mediaPlayer.getCurrentPosition()).apply();
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        // E.g. user "u1" and url "v.mp4" give the key "u1|v.mp4".
        return userId + "|" + url;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // The first texture is kept and wrapped in a Surface for the player; when the view gets a
        // new texture later, the kept one is put back so the video stays on the same surface.
        if (surfaceTexture == null) {
            surfaceTexture = st;
            surface = new Surface(st);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // Returning false while a texture is held tells TextureView not to release it, so it can
        // be reattached.
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
