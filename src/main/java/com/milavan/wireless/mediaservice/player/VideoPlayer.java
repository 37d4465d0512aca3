/*
 * Control moves from start to open, then through an asynchronous prepare to onPrepared, and the
 * prepared flag gates each MediaPlayer call that is invalid before preparation. startWhenPrepared
 * carries a start request across that wait. A main-thread runnable refreshes the controller every
 * 500 ms while the video plays. release saves the position, frees the player and resets the state,
 * so the next start opens a new player.
 */
package com.milavan.wireless.mediaservice.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.milavan.wireless.mediaservice.controller.VideoPlayerController;

import java.util.Map;

/**
 * A video view: plays the URL given to setUp with the platform MediaPlayer on a surface, under the
 * controller's overlay. With continueFromLastPosition it resumes where this user last stopped the
 * same video (positions kept in preferences per user and URL).
 */
public class VideoPlayer extends FrameLayout implements VideoPlayerController.Player {

    public interface VideoListener {
        void onPlayComplete();

        void onExit();
    }

    private static final String TAG = "VideoPlayer";
    private static final String PREFS = "video_player_positions";

    private final SurfaceView surfaceView;
    /**
     * A main-looper handler, so progress updates touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private VideoPlayerController controller;
    private VideoListener videoListener;
    private String url;
    private Map<String, String> headers;
    /**
     * Empty rather than null so key() never holds "null"; with no user the key is "|" followed by
     * the URL.
     */
    private String userId = "";
    private float speed = 1.0f;
    private int playerType;
    private boolean continueFromLast;
    private boolean prepared;
    /**
     * Set by start or open to ask for playback once preparation ends, and cleared by
     * backgroundPaused so a pending prepare does not begin playing in the background.
     */
    private boolean startWhenPrepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (controller != null) {
                controller.updateProgress();
            }
            // Reschedules itself only while the video plays, so pausing or completion stops the
            // loop at its next run; start and onPrepared post it again.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // The surface may appear after the player was created; attaching it here
                    // covers the case where open could not.
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // Detached so the player does not keep drawing to a destroyed surface.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    /** Which decoder to use; the platform player serves every type here. */
    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void continueFromLastPosition(boolean continueFromLast) {
        this.continueFromLast = continueFromLast;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Before preparation the speed is only stored and then applied in onPrepared; below
        // Android M it is never applied.
        if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean playing = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            // A non-zero speed set through setPlaybackParams starts playback, so a player that was
            // paused is paused again.
            if (!playing) {
                mediaPlayer.pause();
            }
        }
    }

    public void setController(VideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.attach(this);
        // Added after the surface view so the controller draws above the video.
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /** Hides the system bars of the hosting screen so the video fills it. */
    public void enterFullScreen() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Starts (or resumes) playback; the first call prepares the player. */
    public void start() {
        if (url == null) {
            return;
        }
        // The first call only opens the player; open sets startWhenPrepared, so playback begins in
        // onPrepared. A call made while the player is still preparing just sets the flag.
        if (mediaPlayer == null) {
            open();
            return;
        }
        if (prepared) {
            mediaPlayer.start();
            handler.post(progress);
        } else {
            startWhenPrepared = true;
        }
    }

    private void open() {
        startWhenPrepared = true;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (continueFromLast) {
                        int last = prefs().getInt(key(), 0);
                        // A saved position is used only if it lies inside the video; e.g. 200000
                        // saved for a 180000 ms video is ignored, and playback starts at 0.
                        if (last > 0 && last < mp.getDuration()) {
                            mp.seekTo(last);
                        }
                    }
                    // Applies the stored speed now that setPlaybackParams is allowed; if no start
                    // is pending, it leaves the player paused.
                    setSpeed(speed);
                    if (startWhenPrepared) {
                        mp.start();
                        if (controller != null) {
                            controller.onPlaying();
                        }
                        handler.post(progress);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A finished video drops its saved position, so it plays from the start next
                    // time.
                    prefs().edit().remove(key()).apply();
                    if (videoListener != null) {
                        videoListener.onPlayComplete();
                    }
                }
            });
            // A surface is attached here only if it is already valid; otherwise surfaceCreated
            // attaches it later.
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Failures while setting up the source or preparing are logged and not thrown to the
            // caller.
            Log.w(TAG, "cannot play " + url, e);
        }
    }

    /** The screen went to the background: pause and keep the position. */
    public void backgroundPaused() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            // The position is saved only if playback was actually running.
            mediaPlayer.pause();
            savePosition();
        }
        startWhenPrepared = false;
    }

    public void release() {
        // Stops the progress loop before the player goes away.
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            if (prepared) {
                // Saved before release, because the position cannot be read afterwards.
                savePosition();
            }
            mediaPlayer.release();
            // Nulled so the next start opens a fresh player instead of using the released one.
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void savePosition() {
        // Positions are kept only when resuming is enabled, so players without it leave the
        // preferences untouched.
        if (continueFromLast && mediaPlayer != null) {
            prefs().edit().putInt(key(), mediaPlayer.getCurrentPosition()).apply();
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        return userId + "|" + url;
    }

    /**
     * This getter and getCurrentPosition both return 0 until the player is prepared, which the
     * controller reads as nothing loaded.
     */
    @Override
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }
}
