/*
 * Plays one prompt at a time: each call first frees the player it started last, so a new prompt
 * cuts off one still playing. Built-in prompts come from raw resources and start at once; voice
 * files load from a URL and start when ready. Both paths return early while SinentHelper reports
 * silence.
 */
package com.milavan.sdk.common.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.milavan.sdk.user.R;

/**
 * Plays the courier's order prompts (new, company, appended, cancelled, reassigned orders) and
 * voice files from a URL, one at a time; nothing plays while SinentHelper mutes the prompts.
 */
public class CourierMediaPlayer {

    private static final String TAG = "CourierMediaPlayer";

    private final Context mContext;
    private MediaPlayer mPlayer;

    public CourierMediaPlayer(Context context) {
        // Holds the application context when there is one, so a stored player does not keep an
        // activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void playOnNewOrder() {
        playRaw(R.raw.graborder);
    }

    public void playOnCompanyOrder() {
        playRaw(R.raw.company_order);
    }

    public void playOnAppendOrder() {
        playRaw(R.raw.updateorder);
    }

    public void playOnCancelOrder() {
        playRaw(R.raw.cancelorder);
    }

    public void playTaskReassignFailed() {
        playRaw(R.raw.task_reassign_failed);
    }

    public void playTaskReassignSucceeded() {
        playRaw(R.raw.task_reassign_succeeded);
    }

    /** Streams the voice file at url. */
    public synchronized void play(String url) {
        if (SinentHelper.isSilent()) {
            return;
        }
        release();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only here, after asynchronous preparation, so play itself
                    // returns before any sound.
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepareAsync();
            mPlayer = player;
        } catch (Exception e) {
            Log.e(TAG, "play " + url, e);
            player.release();
        }
    }

    private synchronized void playRaw(int resId) {
        if (SinentHelper.isSilent()) {
            return;
        }
        release();
        // create prepares the resource itself and returns null when it cannot, so the player can
        // be started right away.
        MediaPlayer player = MediaPlayer.create(mContext, resId);
        if (player == null) {
            Log.w(TAG, "cannot play sound " + resId);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
        mPlayer = player;
    }

    private void release() {
        if (mPlayer != null) {
            // mPlayer may already have been freed by its own completion listener; an exception
            // from releasing it again is swallowed, so the next sound still starts.
            try {
                mPlayer.release();
            } catch (Exception ignored) {
            }
            mPlayer = null;
        }
    }
}
