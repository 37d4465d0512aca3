/*
 * Gives feedback for a read code. updatePrefs runs at construction, decides from the ringer mode
 * whether to beep, and creates the ToneGenerator only when one is needed. playBeepSoundAndVibrate
 * beeps when allowed and tries to vibrate whatever the ringer mode. close releases the generator.
 * All three are synchronized because they share playBeep and tone.
 */
package com.milavan.sdk.taking.capture.camera;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/** The beep and short vibration that tell a code was read; silent while the phone's ringer is not normal. */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator tone;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    public synchronized void updatePrefs() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager the mode counts as normal, so the beep stays on.
        playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && tone == null) {
            try {
                tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                tone = null;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && tone != null) {
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (tone != null) {
            tone.release();
            tone = null;
        }
    }
}
