/*
 * Each call plays a short beep through a ToneGenerator that is created on first use, but only when
 * the ringer is in normal mode. It then vibrates for VIBRATE_DURATION milliseconds whether or not
 * it beeped. close releases the generator, and a later call creates a new one.
 */
package com.weldaro.rider.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates briefly when a code was read. The beep is skipped while the ringer is not in
 * normal mode.
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioService != null && audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    // Created once and then reused; 80 is the volume on ToneGenerator's 0 to 100
                    // scale, on the music stream.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException e) {
                // If creating or starting the tone fails, the generator is dropped so the next
                // call tries a new one, and the vibration below still runs.
                toneGenerator = null;
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrating needs the VIBRATE permission; the duration is 200 ms.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
