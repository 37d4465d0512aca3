/*
 * Keeps at most one MediaPlayer, together with the path and listener that belong to it. startPlay
 * stops the current playback, which tells its listener onStop, then prepares the new source
 * synchronously and starts it. Completion, stop and failure each release the player through
 * release(MediaPlayer), which clears the shared fields only when the released player is still the
 * current one.
 */
package com.milavan.wireless.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.milavan.wireless.audio.listeners.IAudioPlayListener;

/**
 * Plays one audio file or URL at a time with the platform MediaPlayer; starting another stops the
 * one playing.
 */
public class AudioPlayManager {

    private static final String TAG = "AudioPlayManager";
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mediaPlayer;
    private String playingPath;
    private IAudioPlayListener listener;
    /**
     * Kept across playbacks, so each new player starts at the last volume set.
     */
    private float volume = 1.0f;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String get_playingPath() {
        return playingPath;
    }

    public synchronized void startPlay(Context context, final String path, boolean isCycle, IAudioPlayListener playListener) {
        stopPlay();
        listener = playListener;
        playingPath = path;
        try {
            final MediaPlayer player = new MediaPlayer();
            mediaPlayer = player;
            player.setDataSource(path);
            player.setLooping(isCycle);
            player.setVolume(volume, volume);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener is read before release, because releasing the current player
                    // clears it.
                    IAudioPlayListener l = listener;
                    release(mp);
                    if (l != null) {
                        l.onComplete(path);
                    }
                }
            });
            // prepare blocks until the source is ready, which for a URL can mean network access on
            // the calling thread.
            player.prepare();
            player.start();
            if (playListener != null) {
                playListener.onStart(path);
            }
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
            IAudioPlayListener l = listener;
            // Releasing the failed player clears the fields, so the next startPlay begins clean;
            // the listener hears onStop, not onStart.
            release(mediaPlayer);
            if (l != null) {
                l.onStop(path);
            }
        }
    }

    public synchronized void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public synchronized void resumePlay() {
        // After completion the player is released and null, so resume does nothing then; only a
        // paused player restarts.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public synchronized void stopPlay() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        String path = playingPath;
        IAudioPlayListener l = listener;
        try {
            // stop throws IllegalStateException in some player states; the player is released
            // anyway.
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        release(player);
        if (l != null) {
            l.onStop(path);
        }
    }

    /** Volume (0..1) of this and later playbacks. */
    public synchronized void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Stops whatever plays and frees the player. */
    public synchronized void release() {
        // Cleared first, so unlike stopPlay this release gives no onStop callback.
        listener = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        release(mediaPlayer);
    }

    private synchronized void release(MediaPlayer player) {
        if (player != null) {
            player.release();
        }
        // The fields are cleared only for the current player, so releasing any other player leaves
        // the active playback's state in place.
        if (mediaPlayer == player) {
            mediaPlayer = null;
            playingPath = null;
            listener = null;
        }
    }
}
