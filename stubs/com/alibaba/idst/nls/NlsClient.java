// Stand-in for the NLS speech SDK's NlsClient (com.alibaba.idst.nls): recognition and speech synthesis run on the SDK's cloud
// service, which can't be reached here; each request ends, from the main looper, with the SDK's connection-error code 530 and
// no result (recognition: null result; synthesis: no audio bytes).
package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.idst.nls.internal.protocol.NlsRequest;

public class NlsClient {
    public static final int ERROR_CONNECT = 530;
    private final NlsListener listener;
    private final StageListener stageListener;
    private final NlsRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String host;
    private int maxRecordTime, maxStallTime, minRecordTime, minVoiceValueInterval;
    private boolean recordAutoStop, recognizing;

    private NlsClient(NlsListener listener, StageListener stageListener, NlsRequest request) {
        this.listener = listener;
        this.stageListener = stageListener;
        this.request = request;
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(listener, stageListener, request);
    }

    public static void configure(Context context) {
    }

    public static void openLog(boolean open) {
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMaxRecordTime(int ms) {
        maxRecordTime = ms;
    }

    public void setMaxStallTime(int ms) {
        maxStallTime = ms;
    }

    public void setMinRecordTime(int ms) {
        minRecordTime = ms;
    }

    public void setRecordAutoStop(boolean autoStop) {
        recordAutoStop = autoStop;
    }

    public void setMinVoiceValueInterval(int ms) {
        minVoiceValueInterval = ms;
    }

    public boolean start() {
        recognizing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!recognizing) return;
                recognizing = false;
                if (stageListener != null) stageListener.onStopRecognizing(NlsClient.this);
                if (listener != null) listener.onRecognizingResult(ERROR_CONNECT, null);
            }
        });
        if (stageListener != null) stageListener.onStartRecognizing(this);
        return true;
    }

    public void stop() {
        recognizing = false;
    }

    public void cancel() {
        recognizing = false;
    }

    public boolean PostTtsRequest(String text) {
        return PostTtsRequest(text, "16000");
    }

    public boolean PostTtsRequest(String text, String sampleRate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onTtsResult(ERROR_CONNECT, new byte[0]);
            }
        });
        return true;
    }
}
