// Stand-in for the Face++ liveness demo library's IMediaPlayer (com.megvii.livenesslib.util): plays the action prompts with
// android.media.MediaPlayer.
package com.megvii.livenesslib.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.megvii.livenessdetection.Detector;
import com.megvii.livenesslib.R;

public class IMediaPlayer {
    private final Context context;
    private MediaPlayer player;

    public IMediaPlayer(Context context) {
        this.context = context;
    }

    public void doPlay(int rawId) {
        reset();
        if (rawId == -1) return;
        try {
            player = MediaPlayer.create(context, rawId);
            if (player != null) player.start();
        } catch (RuntimeException ignored) {
            player = null;
        }
    }

    /** After the current clip, the prompt of the next action. */
    public void setOnCompletionListener(final Detector.DetectionType type) {
        if (player == null) return;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                doPlay(getSoundRes(type));
            }
        });
    }

    public int getSoundRes(Detector.DetectionType type) {
        switch (type) {
            case POS_PITCH:
            case POS_PITCH_DOWN:
                return R.raw.face_pitch_down;
            case POS_YAW:
            case POS_YAW_LEFT:
            case POS_YAW_RIGHT:
                return R.raw.face_yaw_left_right;
            case MOUTH:
                return R.raw.face_open_mouth;
            default:
                return -1;
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public void close() {
        reset();
    }
}
