/*
 * Drives one MediaRecorder through init, startRecord, and then stopRecord or the maximum-duration
 * timer, reporting each step to the registered callback. init checks the microphone permission,
 * releases any earlier recorder and prepares a new one that writes to a timestamped file.
 * startRecord starts it and schedules the timer on the main thread. finish stops it, computes the
 * length, and either keeps the file or deletes it as too short. Each recording needs its own init,
 * since finish clears recordInit.
 */
package com.milavan.wireless.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.milavan.wireless.audio.listeners.AudioRecordCallBack;
import com.milavan.wireless.audio.listeners.InitListener;

import java.io.File;

/**
 * Records voice notes into the app's cache folder (AAC in an MP4 file) with the platform
 * MediaRecorder. A recording stops by stopRecord or at the maximum duration; one shorter than the
 * minimum duration is reported as too short and dropped.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private static AudioRecordManager instance;

    private final Context context;
    /**
     * A main-looper handler, so the maximum-duration stop runs on the main thread whatever thread
     * started recording.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecordCallBack callBack;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    /**
     * The limit defaults to 60 seconds; minDurationMs starts at 0, so by default no recording
     * counts as too short.
     */
    private long maxDurationMs = 60_000;
    private long minDurationMs;
    private boolean recordInit;

    private final Runnable maxReached = new Runnable() {
        @Override
        public void run() {
            finish(true);
        }
    };

    private AudioRecordManager(Context context) {
        // Application context only, since the singleton outlives any activity that first asks for
        // it.
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordManager(context);
        }
        return instance;
    }

    public void setAudioRecordCallBack(AudioRecordCallBack callBack) {
        this.callBack = callBack;
    }

    /** Longest recording in seconds. */
    public void setMaxDuration(int seconds) {
        // Multiplying by 1000L keeps the product in long arithmetic; the value applies at the next
        // startRecord, when the timer is posted.
        maxDurationMs = seconds * 1000L;
    }

    /** Shortest kept recording in seconds. */
    public void setMinDuration(int seconds) {
        minDurationMs = seconds * 1000L;
    }

    public boolean isRecordInit() {
        return recordInit;
    }

    /** Prepares a recorder; without the microphone permission the listener hears permissionDeny. */
    public void init(InitListener listener) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.permissionDeny();
            }
            return;
        }
        try {
            releaseAudioRecorder();
            File dir = new File(context.getCacheDir(), "audio");
            dir.mkdirs();
            filePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare; any failure leaves recordInit false.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recordInit = true;
        } catch (Exception e) {
            Log.w(TAG, "recorder not ready", e);
            recordInit = false;
        }
        if (listener != null) {
            listener.inited(recordInit);
        }
    }

    public void startRecord() {
        if (!recordInit || recorder == null) {
            return;
        }
        try {
            recorder.start();
            startTime = System.currentTimeMillis();
            if (callBack != null) {
                callBack.AudioRecordStart(startTime, filePath);
            }
            handler.postDelayed(maxReached, maxDurationMs);
        } catch (Exception e) {
            if (callBack != null) {
                // A start failure reports a length of 0, since nothing was recorded.
                callBack.AudioRecordError(0);
            }
        }
    }

    public void stopRecord() {
        finish(false);
    }

    private void finish(boolean timerFinished) {
        handler.removeCallbacks(maxReached);
        // startTime is 0 before a start and after a finish, so a second stop, or a timer firing
        // after stopRecord, does nothing.
        if (recorder == null || startTime == 0) {
            return;
        }
        long length = System.currentTimeMillis() - startTime;
        startTime = 0;
        // The recorder is not reused: startRecord refuses to run until init prepares a new one.
        recordInit = false;
        try {
            recorder.stop();
        } catch (Exception e) {
            if (callBack != null) {
                callBack.AudioRecordError(length);
            }
            return;
        }
        if (callBack == null) {
            return;
        }
        callBack.AudioRecordEnd(length, filePath);
        // Example: with a 2 s minimum, a 1500 ms take deletes its file and reports 1 second by
        // integer division.
        if (length < minDurationMs) {
            new File(filePath).delete();
            callBack.AudioRecordTooShort(length, length / 1000);
        } else {
            // Seconds are truncated, so 59999 ms reports 59.
            callBack.AudioRecordFinish(filePath, (int) (length / 1000), timerFinished);
        }
    }

    public void releaseAudioRecorder() {
        handler.removeCallbacks(maxReached);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recordInit = false;
        startTime = 0;
    }
}
