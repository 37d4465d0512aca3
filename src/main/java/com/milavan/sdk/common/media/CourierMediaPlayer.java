package com.milavan.sdk.common.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.milavan.sdk.base.R;

/**
 * Plays the courier's order sounds (new, company and appended orders, cancellations, task
 * reassignment) and voice files given by URL. Nothing plays while {@link SinentHelper} is silent.
 * Each sound gets its own player, released when it ends.
 */
public class CourierMediaPlayer {

    private final Context context;

    public CourierMediaPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void playOnNewOrder() {
        playRaw(R.raw.courier_new_order);
    }

    public void playOnCompanyOrder() {
        playRaw(R.raw.courier_company_order);
    }

    public void playOnAppendOrder() {
        playRaw(R.raw.courier_append_order);
    }

    public void playOnCancelOrder() {
        playRaw(R.raw.courier_cancel_order);
    }

    public void playTaskReassignFailed() {
        playRaw(R.raw.courier_task_reassign_failed);
    }

    public void playTaskReassignSucceeded() {
        playRaw(R.raw.courier_task_reassign_succeeded);
    }

    /** Streams the sound at url; a URL that can't be played is skipped. */
    public void play(String url) {
        if (SinentHelper.isSilent()) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            releaseWhenDone(player);
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
        }
    }

    private void playRaw(int resId) {
        if (SinentHelper.isSilent()) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        releaseWhenDone(player);
        player.start();
    }

    private static void releaseWhenDone(MediaPlayer player) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                return true;
            }
        });
    }
}
