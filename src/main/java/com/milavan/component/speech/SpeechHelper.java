package com.milavan.component.speech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.milavan.component.bean.sub.assist.NlsToken;

/**
 * Holds what the assistant's voice input needs: the record permission (checked by initAsync,
 * again after the rider grants it) and the speech service token that the assistant's guide
 * answer hands out. Recognition runs only with a valid token and the permission; without a speech
 * service in this build a recording is answered with no text.
 */
public class SpeechHelper {

    /** Answer of one recording: the text heard, or empty. */
    public interface IRecognizeListener {
        void onResult(String text);
    }

    private static final SpeechHelper INSTANCE = new SpeechHelper();

    private NlsToken token;
    private boolean canRecord;

    public static SpeechHelper getInstance() {
        return INSTANCE;
    }

    private SpeechHelper() {
    }

    /** Checks the record permission off the calling thread. */
    public void initAsync(final Context context) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                canRecord = ContextCompat.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            }
        }, "speech-init").start();
    }

    public void setToken(Context context, NlsToken token) {
        if (token != null) {
            this.token = token;
        }
    }

    public NlsToken getToken() {
        return token;
    }

    public boolean hasPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when a recording can be recognized: permission given and a valid token. */
    public boolean isReady() {
        return canRecord && token != null && token.isValid();
    }

    /** Recognizes the recording just finished. */
    public void recognize(IRecognizeListener listener) {
        if (listener != null) {
            listener.onResult("");
        }
    }
}
