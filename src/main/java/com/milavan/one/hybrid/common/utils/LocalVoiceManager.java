package com.milavan.one.hybrid.common.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Prompts recorded ahead of time: a clip for a text is kept in the app's files folder under
 * "local_voice", named by the text's hash; getLocalVoiceFile finds it and playLocalVoiceFile plays
 * it, so a known prompt needs no speech engine.
 */
public class LocalVoiceManager {

    private static final String TAG = "LocalVoiceManager";
    static final String DIR = "local_voice";
    private static final String[] TYPES = {".mp3", ".wav", ".aac"};

    private final File dir;
    private MediaPlayer player;

    public LocalVoiceManager(Context context) {
        dir = new File(context.getFilesDir(), DIR);
    }

    /** The clip's absolute path, or null when none is kept for the text. */
    public String getLocalVoiceFile(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String name = Integer.toHexString(text.trim().hashCode());
        for (String type : TYPES) {
            File file = new File(dir, name + type);
            if (file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /** Plays the clip; a clip still playing is stopped first. */
    public synchronized void playLocalVoiceFile(String path) {
        try {
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    synchronized (LocalVoiceManager.this) {
                        if (player == mp) {
                            player = null;
                        }
                    }
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
        }
    }
}
