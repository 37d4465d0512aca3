/*
 * A singleton holding one MediaRecorder together with its file path and start time. startRecord
 * sets these and schedules a self-repeating poller on the main looper. stopRecord removes the
 * poller, stops and releases the recorder, clears the fields and hands the file to the listener.
 * The listener is read at every tick and on stop, so it can be replaced at any time.
 */
package com.milavan.wireless.hybridx.ecology.api.audio.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * One microphone recording at a time, to an AAC file in the app's cache ("hx_audio"). While it
 * records, the listener gets the level in dB and the elapsed milliseconds every 100 ms.
 */
public class AudioRecordUtil {
    /**
     * Milliseconds between level readings.
     */
    private static final long UPDATE_INTERVAL = 100;

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    private static final AudioRecordUtil INSTANCE = new AudioRecordUtil();

    /**
     * Uses the main looper, so onUpdate runs on the UI thread whichever thread started recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener listener;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            // A tick that is still queued after stopRecord finds null here and ends the loop
            // without rescheduling.
            MediaRecorder current = recorder;
            if (current == null) {
                return;
            }
            int amplitude = current.getMaxAmplitude();
            // getMaxAmplitude returns the peak since the last call, in the range 0 to 32767. The
            // level is measured against amplitude 1: 1000 gives 20 × 3 = 60 dB and 32767 gives
            // about 90.3 dB. Values of 0 or 1 give 0, which keeps log10 away from 0.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public static AudioRecordUtil getInstance() {
        return INSTANCE;
    }

    private AudioRecordUtil() {
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    /** Starts recording (stopping one that runs) and returns the file it goes to, or null on failure. */
    public synchronized String startRecord(Context context) {
        // The running recording is finished first, including its onStop, before the new one
        // begins.
        if (recorder != null) {
            stopRecord(context);
        }
        File dir = new File(context.getCacheDir(), "hx_audio");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The timestamp gives each recording its own file.
        String path = new File(dir, "record_" + System.currentTimeMillis() + ".aac").getAbsolutePath();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the native recorder on any setup failure; the fields are left untouched, so
            // nothing counts as recording.
            mediaRecorder.release();
            return null;
        }
        recorder = mediaRecorder;
        filePath = path;
        startTime = System.currentTimeMillis();
        // The first tick comes after one interval, and updater reschedules itself from then on.
        handler.postDelayed(updater, UPDATE_INTERVAL);
        return path;
    }

    /** Stops the recording and returns its file, or null when nothing was recording or it failed. */
    public synchronized String stopRecord(Context context) {
        if (recorder == null) {
            return null;
        }
        // Polling stops before the recorder is released, so no tick reads a released recorder.
        handler.removeCallbacks(updater);
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for
            // example when stop comes right after start. The file is then deleted and null is
            // returned.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            stopped = false;
        }
        // The recorder is released and cleared on both outcomes, so the next startRecord starts
        // from an empty state.
        recorder.release();
        recorder = null;
        String path = filePath;
        filePath = null;
        if (!stopped) {
            new File(path).delete();
            return null;
        }
        if (listener != null) {
            listener.onStop(path);
        }
        return path;
    }
}
