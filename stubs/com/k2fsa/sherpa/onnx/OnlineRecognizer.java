// Stand-in for sherpa-onnx's OnlineRecognizer (com.k2fsa.sherpa.onnx, native streaming speech model): hears nothing by itself;
// the text of the system property "device.speech.text" is one utterance: its result once half a second of audio has come in,
// which is also an endpoint. After the stream is reset at that endpoint the utterance has been heard, and only a new text is
// heard again. Without it the result stays empty.
package com.k2fsa.sherpa.onnx;

public class OnlineRecognizer {
    private final OnlineRecognizerConfig config;
    private String finished;

    public OnlineRecognizer(OnlineRecognizerConfig config) {
        this.config = config;
    }

    public OnlineStream createStream() {
        return new OnlineStream();
    }

    public boolean isReady(OnlineStream stream) {
        return false;
    }

    public void decode(OnlineStream stream) {
    }

    private String spoken() {
        String text = System.getProperty("device.speech.text");
        return text != null && !text.equals(finished) ? text : null;
    }

    private boolean heard(OnlineStream stream) {
        return spoken() != null && stream.samples >= stream.sampleRate / 2;
    }

    public boolean isEndpoint(OnlineStream stream) {
        return heard(stream);
    }

    public OnlineRecognizerResult getResult(OnlineStream stream) {
        return new OnlineRecognizerResult(heard(stream) ? spoken() : "");
    }

    public void reset(OnlineStream stream) {
        if (heard(stream)) {
            finished = spoken();
        }
        stream.samples = 0;
    }

    public void release() {
    }
}
