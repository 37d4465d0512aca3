// Stand-in for the NLS speech SDK's NlsClient (com.alibaba.idst.nls): recognition runs on the SDK's cloud service, which can't be
// reached here; what the microphone hears is the system property "device.speech.text". Each recognition ends, from the main
// looper, with that text as the result's asr_out {"result": text} (status 0), or with no text heard with the SDK's
// connection-error code 530 and a null result.
// Speech synthesis is handed to Android's TextToSpeech, which speaks the text itself (texts wait until the engine is ready);
// no audio bytes come back. A client with a StageListener hears each request as a stage: onStartRecognizing when it starts,
// and once the engine has spoken the text (or can't) onStopRecognizing and an empty last chunk (code 6); a client without
// one hears 530 and no audio, so it caches nothing and frees its slot.
package com.alibaba.idst.nls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NlsClient {
    public static final int ERROR_CONNECT = 530;
    private final NlsListener listener;
    private final StageListener stageListener;
    private final NlsRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String host;
    private int maxRecordTime, maxStallTime, minRecordTime, minVoiceValueInterval;
    private boolean recordAutoStop, recognizing;

    private final Context context;
    private TextToSpeech tts;
    /** Null until the engine has answered its start-up; the texts posted meanwhile wait in pending. */
    private Boolean ttsReady;
    private final List<String> pending = new ArrayList<>();
    private int utterances;

    private NlsClient(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.stageListener = stageListener;
        this.request = request;
    }

    public static NlsClient newInstance(Context context, NlsListener listener, StageListener stageListener, NlsRequest request) {
        return new NlsClient(context, listener, stageListener, request);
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
                String heard = System.getProperty("device.speech.text");
                if (listener == null) return;
                if (heard == null || heard.isEmpty()) {
                    listener.onRecognizingResult(ERROR_CONNECT, null);
                } else {
                    NlsListener.RecognizedResult result = new NlsListener.RecognizedResult();
                    result.asr_out = JSON.toJSONString(Collections.singletonMap("result", heard));
                    listener.onRecognizingResult(0, result);
                }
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

    public boolean PostTtsRequest(final String text, String sampleRate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stageListener != null) stageListener.onStartRecognizing(NlsClient.this);
                speak(text);
            }
        });
        return true;
    }

    private void speak(String text) {
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ttsReady = status == TextToSpeech.SUCCESS;
                    List<String> waiting = new ArrayList<>(pending);
                    pending.clear();
                    for (String t : waiting) speakNow(t);
                }
            });
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    endTts();
                }

                @Override
                public void onError(String utteranceId) {
                    endTts();
                }
            });
        }
        if (ttsReady == null) {
            pending.add(text);
        } else {
            speakNow(text);
        }
    }

    private void speakNow(String text) {
        if (!ttsReady || tts.speak(text, TextToSpeech.QUEUE_ADD, null, "nls-" + (++utterances)) != TextToSpeech.SUCCESS) {
            endTts();
        }
    }

    private void endTts() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stageListener != null) {
                    stageListener.onStopRecognizing(NlsClient.this);
                    if (listener != null) listener.onTtsResult(6, new byte[0]);
                } else if (listener != null) {
                    listener.onTtsResult(ERROR_CONNECT, new byte[0]);
                }
            }
        });
    }
}
