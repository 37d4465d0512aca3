/*
 * Turns one press into one speech session. A press checks the record permission through
 * SpeechHelper, marks the session and schedules the time-out on the main-thread handler. A release
 * clears the mark, cancels the time-out and asks SpeechHelper to recognize, passing the text to
 * the listener. The recording flag is shared by the touch handler and the time-out, so whichever
 * ends the session first turns the other into a no-op.
 */
package com.milavan.component.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.milavan.component.speech.SpeechHelper;

/**
 * Hold-to-talk button of the assistant: pressing starts a recording (or reports that the record
 * permission is missing), releasing ends it and hands the recognized text to the listener; a
 * recording held past MAX_RECORD_MS ends as a time-out.
 */
public class RecordButton extends TextView {

    public interface OnFinishedRecordListener {
        void onFinishedRecord(String text);

        void onTimeout();

        void onNoPermission();
    }

    /**
     * 60 * 1000 ms, so a press held for one minute ends as a time-out.
     */
    private static final long MAX_RECORD_MS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnFinishedRecordListener listener;
    private boolean recording;
    /**
     * Posted to the main looper, the thread that also delivers touch events, so the recording flag
     * needs no locking. A time-out clears the flag, so the later ACTION_UP returns early and
     * nothing is recognized.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                recording = false;
                setPressed(false);
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The press is still consumed without permission, but recording stays false, so
                // the matching release does nothing.
                if (!SpeechHelper.getInstance().hasPermission(getContext())) {
                    if (listener != null) {
                        listener.onNoPermission();
                    }
                    return true;
                }
                recording = true;
                setPressed(true);
                handler.postDelayed(timeout, MAX_RECORD_MS);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!recording) {
                    return true;
                }
                recording = false;
                setPressed(false);
                handler.removeCallbacks(timeout);
                // A cancelled gesture ends the session without recognition or any listener call.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                SpeechHelper.getInstance().recognize(new SpeechHelper.IRecognizeListener() {
                    @Override
                    public void onResult(String text) {
                        if (listener != null) {
                            listener.onFinishedRecord(text);
                        }
                    }
                });
                return true;
            // Actions other than down, up and cancel, such as moves, keep TextView's handling.
            default:
                return super.onTouchEvent(event);
        }
    }
}
